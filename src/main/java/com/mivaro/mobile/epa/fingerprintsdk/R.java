package com.mivaro.mobile.epa.fingerprintsdk;

public final class R {
  private R() {}

  public static final class color {
    public static final int fp_deep_blue=2131100052;
    public static final int fp_deep_gray=2131100053;
    public static final int fp_sdk_colorLightGray=2131100054;
    public static final int fp_sdk_colorWhite=2131100055;
    public static final int fp_sdk_color_black=2131100056;
    public static final int fp_sdk_color_cacaca=2131100057;
    public static final int fp_sdk_color_line=2131100058;
    public static final int fp_sdk_color_little_gray=2131100059;
    public static final int fp_sdk_color_pwd_line=2131100060;
    public static final int fp_sdk_half_transparent=2131100061;
    public static final int fp_sdk_install_text_color=2131100062;
    public static final int fp_sdk_transparent=2131100063;

    private color() {}
  }

  public static final class dimen {
    public static final int fp_sdk_comm_padding_size_1=2131165727;
    public static final int fp_sdk_comm_padding_size_2=2131165728;
    public static final int fp_sdk_comm_padding_size_3=2131165729;
    public static final int fp_sdk_comm_padding_size_4=2131165730;
    public static final int fp_sdk_comm_padding_size_5=2131165731;
    public static final int fp_sdk_comm_padding_size_6=2131165732;
    public static final int fp_sdk_comm_padding_size_7=2131165733;
    public static final int fp_sdk_comm_padding_size_8=2131165734;
    public static final int fp_sdk_comm_padding_size_9=2131165735;
    public static final int fp_sdk_pwd_check_title_height=2131165736;
    public static final int fp_sdk_title_bar_height=2131165737;

    private dimen() {}
  }

  public static final class drawable {
    public static final int fp_sdk_btn_rectangle_bg=2131231678;

    public static final int fp_sdk_circle_icon=2131231679;

    public static final int fp_sdk_close=2131231680;

    public static final int fp_sdk_dialog_bg=2131231681;

    public static final int fp_sdk_dialog_btn=2131231682;

    public static final int fp_sdk_dialog_btn_left=2131231683;

    public static final int fp_sdk_dialog_btn_normal=2131231684;

    public static final int fp_sdk_dialog_btn_press=2131231685;

    public static final int fp_sdk_dialog_btn_right=2131231686;

    public static final int fp_sdk_dialog_fingerprint_top=2131231687;

    public static final int fp_sdk_dialog_leftbtn_normal=2131231688;

    public static final int fp_sdk_dialog_leftbtn_press=2131231689;

    public static final int fp_sdk_dialog_rightbtn_normal=2131231690;

    public static final int fp_sdk_dialog_rightbtn_press=2131231691;

    public static final int fp_sdk_edit_text_bg=2131231692;

    public static final int fp_sdk_load_progressbar=2131231693;

    public static final int fp_sdk_rectangle_bg=2131231694;

    public static final int fp_sdk_rectangle_bg_enabled=2131231695;

    public static final int fp_sdk_rectangle_bg_unenabled=2131231696;

    public static final int fp_sdk_refresh_progress=2131231697;

    public static final int fp_sdk_refresh_progress_icon=2131231698;

    public static final int fp_sdk_simple_pwd_bg=2131231699;

    private drawable() {}
  }

  public static final class id {
    public static final int fp_dialog_content=2131297598;

    public static final int fp_dialog_large_content=2131297601;

    public static final int fp_dialog_left_btn=2131297603;

    public static final int fp_dialog_right_btn=2131297605;

    public static final int fp_dialog_small_content=2131297606;

    public static final int fp_dialog_small_content_left=2131297607;

    public static final int fp_dialog_title=2131297608;

    public static final int fp_dialog_top_img=2131297609;

    public static final int fp_sdk_pwd_container=2131297610;

    public static final int fp_sdk_pwd_edit=2131297611;

    public static final int fp_sdk_pwd_edit_simple=2131297612;

    public static final int fp_sdk_pwd_five_img=2131297613;

    public static final int fp_sdk_pwd_four_img=2131297614;

    public static final int fp_sdk_pwd_input_title_left=2131297615;

    public static final int fp_sdk_pwd_input_title_right=2131297616;

    public static final int fp_sdk_pwd_input_title_text=2131297617;

    public static final int fp_sdk_pwd_loading=2131297618;

    public static final int fp_sdk_pwd_one_img=2131297619;

    public static final int fp_sdk_pwd_six_img=2131297620;

    public static final int fp_sdk_pwd_three_img=2131297621;

    public static final int fp_sdk_pwd_title_bar=2131297622;

    public static final int fp_sdk_pwd_titlebar=2131297623;

    public static final int fp_sdk_pwd_two_img=2131297624;

    public static final int fp_sdk_simple_container=2131297625;

    public static final int fp_sdk_simple_edit=2131297626;

    public static final int fp_sdk_simple_loading=2131297627;

    public static final int fp_sdk_simple_title_bar=2131297628;

    public static final int fp_sdk_simple_titlebar=2131297629;

    public static final int fp_sdk_submit_btn=2131297630;

    public static final int progress_txt=2131299927;

    public static final int snf_safe_keyboard_complex=2131300801;

    public static final int snf_safe_keyboard_simple=2131300802;

    private id() {}
  }

  public static final class layout {
    public static final int fp_sdk_activity=2131493336;

    public static final int fp_sdk_dialog_fingerprint=2131493337;

    public static final int fp_sdk_dialog_progress=2131493338;

    public static final int fp_sdk_fragment_pay_pwd_input=2131493339;

    public static final int fp_sdk_fragment_simple_password=2131493340;

    public static final int fp_sdk_kernel_simple_pwd_widget=2131493341;

    public static final int fp_sdk_loading_view=2131493342;

    public static final int fp_sdk_new_fragment_complex_password=2131493343;

    public static final int fp_sdk_new_fragment_simple_password=2131493344;

    public static final int fp_sdk_pwd_input_titlebar=2131493345;

    private layout() {}
  }

  public static final class string {
    public static final int app_name=2131755335;

    public static final int fp_check_text=2131756126;

    public static final int fp_dialog_cancel=2131756127;

    public static final int fp_dialog_close=2131756128;

    public static final int fp_dialog_know=2131756129;

    public static final int fp_forget_pwd=2131756130;

    public static final int fp_no_enrolled_dialog_btn=2131756131;

    public static final int fp_no_enrolled_dialog_content=2131756132;

    public static final int fp_no_enrolled_dialog_title=2131756133;

    public static final int fp_pwd_input_title=2131756134;

    public static final int fp_server_error_default=2131756135;

    public static final int fp_simple_pwd_input_title=2131756136;

    public static final int fp_verify_dialog_small_content=2131756137;

    public static final int fp_verify_dialog_title=2131756138;

    public static final int fp_verify_dialog_try_again=2131756139;

    public static final int fp_verify_dialog_try_again_btn=2131756140;

    public static final int fp_verify_error_default=2131756141;

    public static final int fp_verify_find_pwd_text=2131756142;

    public static final int fp_verify_open_dialog_small_content=2131756143;

    public static final int fp_verify_open_dialog_title=2131756144;

    public static final int fp_verify_resume_input_pwd=2131756145;

    public static final int fp_verify_success_submit=2131756146;

    public static final int fp_verify_system_block=2131756147;

    private string() {}
  }

  public static final class style {
    public static final int fp_dialog_fullscreen=2131821133;

    public static final int fp_load_progress_style=2131821134;

    public static final int fp_sdk_Translucent=2131821135;

    public static final int fp_sdk_common_hm_vm=2131821136;

    public static final int fp_sdk_common_hm_vo=2131821137;

    public static final int fp_sdk_common_hm_vw=2131821138;

    public static final int fp_sdk_common_ho_vm=2131821139;

    public static final int fp_sdk_common_ho_vw=2131821140;

    public static final int fp_sdk_common_hw_vm=2131821141;

    public static final int fp_sdk_common_hw_vo=2131821142;

    public static final int fp_sdk_common_hw_vw=2131821143;

    public static final int fp_sk_dialog=2131821144;

    private style() {}
  }
}
