package listeners;

import datamodels.PaymentOption;

public interface PaymentOptionListener {
    void onOptionClick(PaymentOption option, int index);
}
