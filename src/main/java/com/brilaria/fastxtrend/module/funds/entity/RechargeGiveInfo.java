/*
 * Groups a recharge bonus offer: title, message, protocol text, symbol, a give count, a tip flag,
 * an int type and a list of RechargeGiveAmount tiers. All setters return this for chaining, and
 * all getters return fields unchanged, so the class keeps no derived state.
 */
package com.brilaria.fastxtrend.module.funds.entity;

import java.io.Serializable;
import java.util.List;

public class RechargeGiveInfo  implements Serializable {

  /**
   * TYPE_ONE is not used inside the class; an unset type reads 0.
   */
  public static  final  int  TYPE_ONE  = 1;

  private String giveCount;
  private String message;
  private String protocol;

  /**
   * The tier list is the same reference the caller supplied; it may be null or empty, and nothing
   * here sorts the tiers or checks that their ranges do not overlap.
   */
  private List<RechargeGiveAmount> rechargeGiveEwalletAmtModels;
  private String symbol;
  //  true 是可以赠送，false 不可以
  private boolean tip;
  // 标题
  private String title;
  private  int type;

  /* =================== Setter ==================== */

  public RechargeGiveInfo setGiveCount(String giveCount) {
    this.giveCount = giveCount;
    return this;
  }

  public RechargeGiveInfo setMessage(String message) {
    this.message = message;
    return this;
  }

  public RechargeGiveInfo setProtocol(String protocol) {
    this.protocol = protocol;
    return this;
  }

  public RechargeGiveInfo setRechargeGiveEwalletAmtModels(List<RechargeGiveAmount> rechargeGiveEwalletAmtModels) {
    this.rechargeGiveEwalletAmtModels = rechargeGiveEwalletAmtModels;
    return this;
  }

  public RechargeGiveInfo setSymbol(String symbol) {
    this.symbol = symbol;
    return this;
  }

  public RechargeGiveInfo setTip(boolean tip) {
    this.tip = tip;
    return this;
  }

  public RechargeGiveInfo setTitle(String title) {
    this.title = title;
    return this;
  }

  public RechargeGiveInfo setType(int type) {
    this.type = type;
    return this;
  }

  /* =================== Getter ==================== */

  public String getGiveCount() {
    return giveCount;
  }

  public String getMessage() {
    return message;
  }

  public String getProtocol() {
    return protocol;
  }

  public List<RechargeGiveAmount> getRechargeGiveEwalletAmtModels() {
    return rechargeGiveEwalletAmtModels;
  }

  public String getSymbol() {
    return symbol;
  }


  public String getTitle() {
    return title;
  }


  public boolean getTip() {
    return tip;
  }

  public int getType() {
    return type;
  }

}
