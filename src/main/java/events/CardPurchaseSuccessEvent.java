package events;

import com.brilaria.fastxtrend.module.vipcard.entity.EmptyCardData;

/** Posted when a VIP card has been bought; as an EmptyCardData it has VipCardActivity show the purchase notice. */
public class CardPurchaseSuccessEvent extends EmptyCardData {
}
