package com.raldevel.szp;

public final class R {
    public static final class anim {
        public static final int dialog_in=0x7f040000;
        public static final int dialog_out=0x7f040001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int card=0x7f020000;
        public static final int card2=0x7f020001;
        public static final int cmge_back=0x7f020002;
        public static final int cmge_back_s=0x7f020003;
        public static final int cmge_back_sel=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int pay_08=0x7f020006;
        public static final int pay_11=0x7f020007;
        public static final int pay_14=0x7f020008;
        public static final int pay_16=0x7f020009;
        public static final int pay_28=0x7f02000a;
        public static final int pay_help=0x7f02000b;
        public static final int pay_title=0x7f02000c;
        public static final int webpay_title=0x7f02000d;
        public static final int wx_icon=0x7f02000e;
    }
    public static final class id {
        public static final int ap_layout=0x7f07000d;
        public static final int ap_pay=0x7f07000e;
        public static final int back_btn=0x7f07001d;
        public static final int back_help_btn=0x7f07001a;
        public static final int card_layout=0x7f070014;
        public static final int card_pay=0x7f070015;
        public static final int goods_givegold=0x7f070007;
        public static final int goods_name=0x7f070006;
        public static final int goods_remark=0x7f070008;
        public static final int item_iv=0x7f070019;
        public static final int item_layout=0x7f070018;
        public static final int linearLayout_bottom=0x7f070011;
        public static final int linearLayout_goods=0x7f070005;
        public static final int linearLayout_top=0x7f07000a;
        public static final int paydialog_closetv=0x7f070003;
        public static final int paydialog_helptv=0x7f070004;
        public static final int paydialog_kefu=0x7f070002;
        public static final int paydialog_titlayout=0x7f070000;
        public static final int paydialog_title=0x7f070001;
        public static final int payment_layout=0x7f070009;
        public static final int pbar=0x7f07001f;
        public static final int sms_layout=0x7f07000b;
        public static final int sms_pay=0x7f07000c;
        public static final int tel_layout=0x7f070016;
        public static final int tel_pay=0x7f070017;
        public static final int union_layout=0x7f070012;
        public static final int union_pay=0x7f070013;
        public static final int web_help_pay=0x7f07001b;
        public static final int web_help_pbar=0x7f07001c;
        public static final int web_pay=0x7f07001e;
        public static final int wx_layout=0x7f07000f;
        public static final int wx_pay=0x7f070010;
    }
    public static final class layout {
        public static final int paydialog=0x7f030000;
        public static final int paydialog_item=0x7f030001;
        public static final int webhelp=0x7f030002;
        public static final int webpay=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f050049;
        public static final int goods_name=0x7f05004b;
        public static final int goods_price=0x7f05004c;
        public static final int kefu_qq=0x7f05004a;
        public static final int ssdk_alipay=0x7f05003f;
        public static final int ssdk_alipay_client_inavailable=0x7f05000f;
        public static final int ssdk_bluetooth=0x7f050033;
        public static final int ssdk_douban=0x7f050020;
        public static final int ssdk_dropbox=0x7f05002a;
        public static final int ssdk_email=0x7f05001b;
        public static final int ssdk_evernote=0x7f050022;
        public static final int ssdk_facebook=0x7f050017;
        public static final int ssdk_facebookmessenger=0x7f05003c;
        public static final int ssdk_facebookmessenger_client_inavailable=0x7f050010;
        public static final int ssdk_flickr=0x7f050028;
        public static final int ssdk_foursquare=0x7f050025;
        public static final int ssdk_google_plus_client_inavailable=0x7f050005;
        public static final int ssdk_googleplus=0x7f050024;
        public static final int ssdk_instagram=0x7f05002c;
        public static final int ssdk_instagram_client_inavailable=0x7f050008;
        public static final int ssdk_instapager_email_or_password_incorrect=0x7f05003b;
        public static final int ssdk_instapager_login_html=0x7f050000;
        public static final int ssdk_instapaper=0x7f050036;
        public static final int ssdk_instapaper_email=0x7f050037;
        public static final int ssdk_instapaper_login=0x7f050039;
        public static final int ssdk_instapaper_logining=0x7f05003a;
        public static final int ssdk_instapaper_pwd=0x7f050038;
        public static final int ssdk_kaixin=0x7f05001a;
        public static final int ssdk_kakaostory=0x7f050031;
        public static final int ssdk_kakaostory_client_inavailable=0x7f05000c;
        public static final int ssdk_kakaotalk=0x7f050030;
        public static final int ssdk_kakaotalk_client_inavailable=0x7f05000b;
        public static final int ssdk_laiwang=0x7f05003d;
        public static final int ssdk_laiwang_client_inavailable=0x7f05000e;
        public static final int ssdk_laiwangmoments=0x7f05003e;
        public static final int ssdk_line=0x7f050032;
        public static final int ssdk_line_client_inavailable=0x7f05000a;
        public static final int ssdk_linkedin=0x7f050023;
        public static final int ssdk_mingdao=0x7f05002f;
        public static final int ssdk_mingdao_share_content=0x7f050044;
        public static final int ssdk_neteasemicroblog=0x7f05001f;
        public static final int ssdk_pinterest=0x7f050027;
        public static final int ssdk_pinterest_client_inavailable=0x7f050007;
        public static final int ssdk_plurk=0x7f050040;
        public static final int ssdk_pocket=0x7f050035;
        public static final int ssdk_qq=0x7f050026;
        public static final int ssdk_qq_client_inavailable=0x7f050006;
        public static final int ssdk_qzone=0x7f050013;
        public static final int ssdk_renren=0x7f050019;
        public static final int ssdk_share_to_facebook=0x7f050043;
        public static final int ssdk_share_to_googleplus=0x7f050046;
        public static final int ssdk_share_to_mingdao=0x7f050045;
        public static final int ssdk_share_to_qq=0x7f050042;
        public static final int ssdk_share_to_qzone=0x7f050041;
        public static final int ssdk_share_to_qzone_default=0x7f050047;
        public static final int ssdk_shortmessage=0x7f05001c;
        public static final int ssdk_sinaweibo=0x7f050011;
        public static final int ssdk_sohumicroblog=0x7f05001d;
        public static final int ssdk_sohusuishenkan=0x7f05001e;
        public static final int ssdk_tencentweibo=0x7f050012;
        public static final int ssdk_tumblr=0x7f050029;
        public static final int ssdk_twitter=0x7f050018;
        public static final int ssdk_use_login_button=0x7f050048;
        public static final int ssdk_vkontakte=0x7f05002b;
        public static final int ssdk_website=0x7f050002;
        public static final int ssdk_wechat=0x7f050014;
        public static final int ssdk_wechat_client_inavailable=0x7f050004;
        public static final int ssdk_wechatfavorite=0x7f050016;
        public static final int ssdk_wechatmoments=0x7f050015;
        public static final int ssdk_weibo_oauth_regiseter=0x7f050001;
        public static final int ssdk_weibo_upload_content=0x7f050003;
        public static final int ssdk_whatsapp=0x7f050034;
        public static final int ssdk_whatsapp_client_inavailable=0x7f05000d;
        public static final int ssdk_yixin=0x7f05002d;
        public static final int ssdk_yixin_client_inavailable=0x7f050009;
        public static final int ssdk_yixinmoments=0x7f05002e;
        public static final int ssdk_youdao=0x7f050021;
    }
    public static final class style {
        public static final int AnimFade=0x7f060003;
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int MyDialog=0x7f060002;
    }
}
