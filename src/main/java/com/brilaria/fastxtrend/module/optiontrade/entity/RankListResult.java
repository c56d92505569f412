/*
 * Serializable ranking result. It holds the current user's avatar, nick name, profit, voucher and
 * ranking as strings, plus a list of RankUser entries that carry the same per-user strings.
 * ifSelfRank is a primitive flag that reads false until set. Every setter here and in RankUser
 * returns void, so nothing chains.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity;

import java.io.Serializable;
import java.util.List;

public class RankListResult implements Serializable {
    private String avatar;
    private String giveVoucher;
    private boolean ifSelfRank;
    /**
     * myRanking is a string, so sorting by it compares text, and "10" sorts before "9".
     */
    private String myRanking;
    private String nickName;
    private String profit;
    /**
     * The list is held by reference, so changes made through getRankList show in this object.
     */
    private List<RankUser> rankList;

    public String getGiveVoucher() {
        return giveVoucher;
    }

    public String getMyRanking() {
        return myRanking;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfit() {
        return profit;
    }

    public List<RankUser> getRankList() {
        return rankList;
    }

    public boolean isIfSelfRank() {
        return ifSelfRank;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setGiveVoucher(String giveVoucher) {
        this.giveVoucher = giveVoucher;
    }

    public void setIfSelfRank(boolean ifSelfRank) {
        this.ifSelfRank = ifSelfRank;
    }

    public void setMyRanking(String myRanking) {
        this.myRanking = myRanking;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public void setRankList(List<RankUser> rankList) {
        this.rankList = rankList;
    }


    /**
     * This is a non-static inner class. Each RankUser needs an enclosing RankListResult instance
     * to be created, and it carries that instance when serialized.
     */
    public class RankUser implements Serializable {
        private String avatar; // 头像
        private String giveVoucher;
        private String nickName;
        private String profit;


        public String getGiveVoucher() {
            return this.giveVoucher;
        }

        public String getNickName() {
            return this.nickName;
        }

        public String getProfit() {
            return this.profit;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGiveVoucher(String giveVoucher) {
            this.giveVoucher = giveVoucher;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getAvatar() {
            return this.avatar;
        }

    }
}
