/*
 * A Java-serializable data class holding one ranking board: participant count, country, dates,
 * ranked entries, the user's own entry, sharing text, symbol and profit amount.
 */
package com.brilaria.fastxtrend.module.optiontrade.entity

import java.io.Serializable

/**
 * Every constructor property is a var, so the generated equals, hashCode and copy use whatever
 * values the properties hold at call time.
 */
data class RankingModel(
    /**
     * 排行榜参与人数
     */
    var joinCount: Long,
    /**
     * 国家名称
     */
    var countryName: String,
    /**
     * 日期列表
     */
    var dateList: List<String>,
    /**
     * 排行榜数据
     */
    var rankingList: List<RankingEntry>?,
    /**
     * 我的排名
     */
    var myRanking: RankingEntry?,
    /**
     * 分享地址
     */
    var shareUrl: String?,
    /**
     * 分享文案
     */
    var shareDesc: String?,
    var currentDate: String?,
    var emptyDesc: String?,
    var symbol: String,
    var profitAmt: Long
) : Serializable {
    /**
     * Replaces the generated toString and prints every property under the label RankingModelObj;
     * null fields such as rankingList appear as null.
     */
    override fun toString(): String {
        return "RankingModelObj(" +
                "joinCount=$joinCount, " +
                "countryName=$countryName, " +
                "dateList=$dateList, " +
                "rankingList=$rankingList, " +
                "myRanking=$myRanking, " +
                "shareUrl=$shareUrl, " +
                "shareDesc=$shareDesc, " +
                "currentDate=$currentDate, " +
                "emptyDesc=$emptyDesc, " +
                "symbol=$symbol, " +
                "profitAmt=$profitAmt" +
                ")"
    }
}
