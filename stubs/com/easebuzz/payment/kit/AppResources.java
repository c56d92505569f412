// Stand-in for the Easebuzz payment kit's resource table (com.easebuzz.payment.kit.AppResources),
// a kit no registry serves. Each id is a resource of the app itself (com.brilaria.flashtrade.R):
// plain drawables, layouts, colours and styles named pwe_* / Pwe* in src/main/res.
package com.easebuzz.payment.kit;

import com.brilaria.flashtrade.R;

public final class AppResources {

    public static final class ResourceIds {
        public static final int placeholder = R.drawable.pwe_placeholder;
        public static final int ic_netbanking_new = R.drawable.pwe_ic_netbanking_new;
        public static final int ic_pwe_discount = R.drawable.ic_pwe_discount;
        public static final int ic_pwe_ab_back_00 = R.drawable.ic_pwe_ab_back_00;
        public static final int pwe_selected_icon_01 = R.drawable.pwe_selected_icon_01;
        public static final int ic_default_card_type = R.drawable.pwe_ic_default_card_type;
        public static final int pwe_selected_circle_icon = R.drawable.pwe_selected_circle_icon;
        public static final int pwe_not_selected_circle_icon = R.drawable.pwe_not_selected_circle_icon;
        public static final int pwe_saved_card = R.drawable.pwe_saved_card;
        public static final int pwe_credit_card = R.drawable.pwe_credit_card;
        public static final int pwe_debit_card = R.drawable.pwe_debit_card;
        public static final int pwe_netbanking = R.drawable.pwe_netbanking;
        public static final int pwe_wallet = R.drawable.pwe_wallet;
        public static final int pwe_debit_atm = R.drawable.pwe_debit_atm;
        public static final int pwe_upi = R.drawable.pwe_upi;
        public static final int pwe_emi = R.drawable.pwe_emi;
        public static final int pwe_ola_money = R.drawable.pwe_ola_money;
        public static final int pwe_enach = R.drawable.pwe_enach;
        public static final int pwe_custom_card_background = R.drawable.pwe_custom_card_background;
        public static final int pwe_selected_item_background = R.drawable.pwe_selected_item_background;
        public static final int pwe_android_tv_image_edit_text = R.drawable.pwe_android_tv_image_edit_text;
        public static final int custom_background_white = R.drawable.pwe_custom_background_white;
    }

    public static final class Layout {
        public static final int item_netbanking_child = R.layout.pwe_item_netbanking_child;
        public static final int pwe_item_grid_payment_option = R.layout.pwe_item_grid_payment_option;
        public static final int pwe_item_grid_upi_option = R.layout.pwe_item_grid_upi_option;
        public static final int pwe_item_payment_option = R.layout.pwe_item_payment_option;
        public static final int pwe_item_saved_card = R.layout.pwe_item_saved_card;
    }

    public static final class layout {
        public static final int custom_progress_bar_layout = R.layout.pwe_custom_progress_bar_layout;
    }

    public static final class Id {
        public static final int netbaning_bank_name = R.id.netbaning_bank_name;
        public static final int netbaning_bank_logo = R.id.netbaning_bank_logo;
        public static final int linear_payment_option = R.id.linear_payment_option;
        public static final int img_select_image = R.id.img_select_image;
        public static final int img_payment_option = R.id.img_payment_option;
        public static final int text_payment_option = R.id.text_payment_option;
        public static final int linear_upi_option_root = R.id.linear_upi_option_root;
        public static final int img_select_upi = R.id.img_select_upi;
        public static final int img_upi_option = R.id.img_upi_option;
        public static final int text_upi_option_display_name = R.id.text_upi_option_display_name;
        public static final int linear_root_layout_option = R.id.linear_root_layout_option;
        public static final int image_payment_option = R.id.image_payment_option;
        public static final int text_payment_option_note = R.id.text_payment_option_note;
        public static final int linear_root_layout = R.id.linear_root_layout;
        public static final int linear_main_layout = R.id.linear_main_layout;
        public static final int img_card_type = R.id.img_card_type;
        public static final int text_saved_card_no = R.id.text_saved_card_no;
        public static final int linear_cvv_layout = R.id.linear_cvv_layout;
        public static final int edit_cvv_number = R.id.edit_cvv_number;
        public static final int ib_remove_card = R.id.ib_remove_card;
        public static final int text_saved_card_error = R.id.text_saved_card_error;
    }

    public static final class id {
        public static final int progress_pwe_general = R.id.progress_pwe_general;
    }

    public static final class Color {
        public static final int pwe_hint_color = R.color.pwe_hint_color;
        public static final int pwe_text_color = R.color.pwe_text_color;
    }

    public static final class color {
        public static final int pwe_loader_color = R.color.pwe_loader_color;
    }

    public static final class style {
        public static final int WindowTransparent = R.style.PweWindowTransparent;
        public static final int MaterialDialogSheetTop = R.style.PweMaterialDialogSheetTop;
    }
}
