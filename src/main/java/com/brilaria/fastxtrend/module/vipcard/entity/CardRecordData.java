package com.brilaria.fastxtrend.module.vipcard.entity;

import java.io.Serializable;
import java.util.List;

/** Unused VIP card records grouped by card: each group holds the use records of one card. */
public class CardRecordData implements Serializable {
    private List<CardGroup> groups;

    public List<CardGroup> getGroups() {
        return groups;
    }

    public static class CardGroup implements Serializable {
        private String cardId;
        private List<CardModel> cardList;

        public String getCardId() {
            return cardId;
        }

        public List<CardModel> getCardList() {
            return cardList;
        }

        /** One use of a card: its card id, the use time in milliseconds, the amount and status (0 unused, 1 used). */
        public static class CardModel implements Serializable {
            private String cardId;
            private String useDateTime;
            private String amountStr;
            private int status;

            public String getCardId() {
                return cardId;
            }

            public String getUseDateTime() {
                return useDateTime;
            }

            public String getAmountStr() {
                return amountStr;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
