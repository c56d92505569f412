package model;

import com.brilaria.fastxtrend.module.funds.entity.WithdrawOrder;

/**
 * The withdrawal order the server answers to a transfer insert, a condition check or a detail
 * request; the cash-out detail screen reads it as a WithdrawOrder.
 */
public class WithdrawRequest extends WithdrawOrder {
}
