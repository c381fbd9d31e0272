package com.velnonex.iThong;

public final class R {
    public static final class anim {
        public static final int enter_left=0x7f040000;
        public static final int enter_right=0x7f040001;
        public static final int exit_left=0x7f040002;
        public static final int exit_right=0x7f040003;
    }
    public static final class array {
        public static final int CateMenu=0x7f080000;
        public static final int CateMenuIcon=0x7f080001;
        public static final int TransportName=0x7f080002;
        public static final int TransportValue=0x7f080003;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int BlackColor=0x7f050004;
        public static final int DefaultColor=0x7f050001;
        public static final int HideColor=0x7f050005;
        public static final int ItemSeletor=0x7f050007;
        public static final int LineColor=0x7f050002;
        public static final int MainBacgroud=0x7f050000;
        public static final int MenuColor=0x7f050006;
        public static final int WriteColor=0x7f050003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int bg_numofrow=0x7f020000;
        public static final int btn_hanhlangduongbo=0x7f020001;
        public static final int btn_maykeo=0x7f020002;
        public static final int btn_moto=0x7f020003;
        public static final int btn_nguoidibo=0x7f020004;
        public static final int btn_oto=0x7f020005;
        public static final int btn_qtxp=0x7f020006;
        public static final int btn_search=0x7f020007;
        public static final int btn_vb=0x7f020008;
        public static final int btn_viphamkhac=0x7f020009;
        public static final int btn_xedap=0x7f02000a;
        public static final int circle1=0x7f02000b;
        public static final int circle10=0x7f02000c;
        public static final int circle11=0x7f02000d;
        public static final int circle12=0x7f02000e;
        public static final int circle2=0x7f02000f;
        public static final int circle3=0x7f020010;
        public static final int circle4=0x7f020011;
        public static final int circle5=0x7f020012;
        public static final int circle6=0x7f020013;
        public static final int circle7=0x7f020014;
        public static final int circle8=0x7f020015;
        public static final int circle9=0x7f020016;
        public static final int fotter_copyright=0x7f020017;
        public static final int hd2=0x7f020018;
        public static final int header=0x7f020019;
        public static final int home=0x7f02001a;
        public static final int hv1=0x7f02001b;
        public static final int hv2=0x7f02001c;
        public static final int hv3=0x7f02001d;
        public static final int hv4=0x7f02001e;
        public static final int hv5=0x7f02001f;
        public static final int hv6=0x7f020020;
        public static final int hv7=0x7f020021;
        public static final int hv8=0x7f020022;
        public static final int ico_about=0x7f020023;
        public static final int ico_bookmark=0x7f020024;
        public static final int ico_bookmarked=0x7f020025;
        public static final int ico_menu=0x7f020026;
        public static final int ico_menubookmark=0x7f020027;
        public static final int ico_search=0x7f020028;
        public static final int ico_searchonlinex=0x7f020029;
        public static final int ico_setting=0x7f02002a;
        public static final int ico_tag=0x7f02002b;
        public static final int ico_tutorial=0x7f02002c;
        public static final int ico_update=0x7f02002d;
        public static final int ico_ynchronize=0x7f02002e;
        public static final int icon=0x7f02002f;
        public static final int item_selector=0x7f020030;
        public static final int loading=0x7f020031;
        public static final int loading_anim=0x7f020032;
        public static final int logo_menu=0x7f020033;
        public static final int radius=0x7f020034;
        public static final int txt_selector=0x7f020035;
    }
    public static final class id {
        public static final int FrameLayout1=0x7f0b0000;
        public static final int FrameLayoutHide=0x7f0b002c;
        public static final int HideLayout=0x7f0b0004;
        public static final int HomeLayout=0x7f0b0007;
        public static final int LinearLayout1=0x7f0b0001;
        public static final int LinearLayout2=0x7f0b0028;
        public static final int ScrollViewV=0x7f0b0019;
        public static final int action_settings=0x7f0b0039;
        public static final int btnMenu=0x7f0b0029;
        public static final int btnNumber=0x7f0b0036;
        public static final int btnRightMenu=0x7f0b002b;
        public static final int btnsearch=0x7f0b0033;
        public static final int header_text=0x7f0b0017;
        public static final int ic_menu=0x7f0b0030;
        public static final int imageView1=0x7f0b0009;
        public static final int imageView2=0x7f0b000a;
        public static final int imageView3=0x7f0b000b;
        public static final int imageView4=0x7f0b000c;
        public static final int imageView5=0x7f0b000d;
        public static final int imageView6=0x7f0b000e;
        public static final int imageView7=0x7f0b000f;
        public static final int imageView8=0x7f0b0011;
        public static final int imageView9=0x7f0b0010;
        public static final int imgHV=0x7f0b0026;
        public static final int imgHome=0x7f0b002e;
        public static final int imgLoadMore=0x7f0b0037;
        public static final int imgVb=0x7f0b0025;
        public static final int layoutLoadDing=0x7f0b0013;
        public static final int layoutViolation=0x7f0b0035;
        public static final int lbGroup=0x7f0b0027;
        public static final int lbKeyword=0x7f0b002d;
        public static final int lbRelation=0x7f0b0024;
        public static final int leftMenu=0x7f0b0005;
        public static final int listViewAdd=0x7f0b001f;
        public static final int listViewFines=0x7f0b001d;
        public static final int listViewOther=0x7f0b0023;
        public static final int listViewRem=0x7f0b0021;
        public static final int loading_anim=0x7f0b0038;
        public static final int name_menu=0x7f0b0031;
        public static final int rightMenu=0x7f0b0006;
        public static final int scrollView1=0x7f0b0008;
        public static final int separator=0x7f0b0012;
        public static final int textView1=0x7f0b0002;
        public static final int txtAdditional_Penalties=0x7f0b001e;
        public static final int txtDLTitle=0x7f0b0014;
        public static final int txtFines=0x7f0b001c;
        public static final int txtHeader=0x7f0b002a;
        public static final int txtName=0x7f0b001b;
        public static final int txtObject=0x7f0b001a;
        public static final int txtOther_Penalties=0x7f0b0022;
        public static final int txtRemedial_Measures=0x7f0b0020;
        public static final int txtSearch=0x7f0b0032;
        public static final int txtTotal=0x7f0b0015;
        public static final int viewGroup=0x7f0b0003;
        public static final int viewKeyword=0x7f0b0034;
        public static final int viewMenu=0x7f0b002f;
        public static final int viewViolation=0x7f0b0016;
        public static final int webView=0x7f0b0018;
    }
    public static final class layout {
        public static final int activity_group=0x7f030000;
        public static final int activity_home=0x7f030001;
        public static final int activity_huong_dan=0x7f030002;
        public static final int activity_load_data=0x7f030003;
        public static final int activity_search_online=0x7f030004;
        public static final int activity_splash=0x7f030005;
        public static final int activity_vb=0x7f030006;
        public static final int activity_violation=0x7f030007;
        public static final int activity_violation_detail=0x7f030008;
        public static final int btnvblayout=0x7f030009;
        public static final int grouplayout=0x7f03000a;
        public static final int header=0x7f03000b;
        public static final int hidelayout=0x7f03000c;
        public static final int keywordlayout=0x7f03000d;
        public static final int leftmenu=0x7f03000e;
        public static final int linerightlayout=0x7f03000f;
        public static final int menulayout=0x7f030010;
        public static final int rightmenu=0x7f030011;
        public static final int search=0x7f030012;
        public static final int violationlayout=0x7f030013;
    }
    public static final class menu {
        public static final int content=0x7f0a0000;
        public static final int detail=0x7f0a0001;
        public static final int download_data=0x7f0a0002;
        public static final int group=0x7f0a0003;
        public static final int home=0x7f0a0004;
        public static final int huong_dan=0x7f0a0005;
        public static final int load_data=0x7f0a0006;
        public static final int luu_tru=0x7f0a0007;
        public static final int main=0x7f0a0008;
        public static final int search=0x7f0a0009;
        public static final int search_off_line=0x7f0a000a;
        public static final int search_online=0x7f0a000b;
        public static final int splash=0x7f0a000c;
        public static final int teat=0x7f0a000d;
        public static final int test=0x7f0a000e;
        public static final int test_db=0x7f0a000f;
        public static final int vb=0x7f0a0010;
        public static final int violation=0x7f0a0011;
        public static final int violation_detail=0x7f0a0012;
    }
    public static final class string {
        public static final int Tilte=0x7f070002;
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070004;
        public static final int title_activity_group=0x7f070005;
        public static final int title_activity_huong_dan=0x7f07000a;
        public static final int title_activity_load_data=0x7f070003;
        public static final int title_activity_search_online=0x7f070009;
        public static final int title_activity_vb=0x7f070008;
        public static final int title_activity_violation=0x7f070006;
        public static final int title_activity_violation_detail=0x7f070007;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
    }
}
