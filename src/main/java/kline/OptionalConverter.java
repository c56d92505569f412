package kline;

import android.content.Context;

import com.brilaria.fastxtrend.entity.Optional;

/**
 * Hands the quote refresher its own copy of the current product's quote: the product's identity
 * (code, type, treaty, title, goods id) and its last prices and time, so what the refresher does
 * with it leaves the page's quote alone.
 */
public class OptionalConverter {

    public static Optional convert(Context context, Optional quote) {
        Optional copy = new Optional();
        copy.setProductCode(quote.getProductCode());
        copy.setType(quote.getType());
        copy.setTreaty(quote.getTreaty());
        copy.setTitle(quote.getTitle());
        copy.setGoodsid(quote.getGoodsid());
        copy.setUnit(quote.getUnit());
        copy.setSellone(quote.getSellone());
        copy.setBuyone(quote.getBuyone());
        copy.setNewest(quote.getNewest());
        copy.setMp(quote.getMp());
        copy.setTime(quote.getTime());
        return copy;
    }
}
