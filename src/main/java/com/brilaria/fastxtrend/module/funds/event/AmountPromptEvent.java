/*
 * Mutable holder pairing an amount string, a prompt string and a flag; all three are set by the
 * constructor and each can be replaced later through its setter.
 */
package com.brilaria.fastxtrend.module.funds.event;

public class AmountPromptEvent {

    /**
     * Nothing here ties this flag to the amount value, so it can be true while amount is null or
     * empty.
     */
    private boolean isAmount;
    private String amount;
    private String prompt;

    public AmountPromptEvent(boolean isAmount, String amount, String prompt) {

        this.isAmount = isAmount;
        this.amount = amount;
        this.prompt = prompt;
    }

    public String getAmount() {
        return amount;
    }

    public String getPrompt() {
        return prompt;
    }

    public boolean isAmount() {
        return isAmount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setIsAmount(boolean isAmount) {
        this.isAmount = isAmount;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

}
