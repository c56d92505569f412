package listeners;

import datamodels.PaymentCategory;

public interface UpiOptionListener {
    void onUpiOptionSelected(PaymentCategory option, int index);
}
