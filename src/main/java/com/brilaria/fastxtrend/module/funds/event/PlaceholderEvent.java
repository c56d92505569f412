/*
 * Field-less type; being Serializable, instances can go into a Bundle or object stream.
 */
package com.brilaria.fastxtrend.module.funds.event;

import java.io.Serializable;

public class PlaceholderEvent implements Serializable {
}
