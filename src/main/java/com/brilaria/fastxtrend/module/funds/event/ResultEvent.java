/*
 * Reports success or failure, optionally with an error message.
 */
package com.brilaria.fastxtrend.module.funds.event;

public class ResultEvent {
    private boolean isSuccess;
    private String errorMessage;

    /**
     * Leaves errorMessage null, so getErrorMessage returns null unless setErrorMessage is called
     * later.
     */
    public ResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }


    public ResultEvent(boolean isSuccess,String errorMessage){
        this.isSuccess = isSuccess;
        this.errorMessage = errorMessage;
    }
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

}
