package com.syvilin.akihabara;

public final class R {
  private R() { }

  public static final class color {
    private color() { }
    public static int ak_accent = 2131034139;
    public static int ak_bg = 2131034140;
    public static int ak_danger = 2131034141;
    public static int ak_link = 2131034142;
    public static int ak_muted = 2131034143;
    public static int ak_panel = 2131034144;
    public static int ak_primary = 2131034145;
    public static int ak_primary2 = 2131034146;
    public static int ak_success = 2131034147;
    public static int ak_text = 2131034148;
    public static int ak_warning = 2131034149;
    public static int black = 2131034156;
    public static int ic_launcher_background = 2131034177;
    public static int purple_200 = 2131034200;
    public static int purple_500 = 2131034201;
    public static int purple_700 = 2131034202;
    public static int teal_200 = 2131034215;
    public static int teal_700 = 2131034216;
    public static int white = 2131034221;
  }

  public static final class drawable {
    private drawable() { }
    public static int ak_button_card = 2131165264;
    public static int akihabaralogo = 2131165265;
    public static int ic_launcher_background = 2131165282;
    public static int ic_launcher_foreground = 2131165283;
  }

  public static final class id {
    private id() { }
    public static int bottomNav = 2131230809;
    public static int bottomNavRoot = 2131230810;
    public static int btnBackToLogin = 2131230815;
    public static int btnBackfill = 2131230816;
    public static int btnFollow = 2131230817;
    public static int btnLibrarySearch = 2131230818;
    public static int btnLogin = 2131230819;
    public static int btnLogout = 2131230820;
    public static int btnRegister = 2131230821;
    public static int btnResend = 2131230822;
    public static int btnRunScraper = 2131230823;
    public static int btnSearch = 2131230824;
    public static int btnVerify = 2131230825;
    public static int chaptersPillsContainer = 2131230835;
    public static int dashboardContainer = 2131230853;
    public static int etLibrarySearch = 2131230882;
    public static int etPassword = 2131230883;
    public static int etRegEmail = 2131230884;
    public static int etRegPassword = 2131230885;
    public static int etRegPassword2 = 2131230886;
    public static int etRegUsername = 2131230887;
    public static int etSearch = 2131230888;
    public static int etUsername = 2131230889;
    public static int etVerifyCode = 2131230890;
    public static int imgCover = 2131230917;
    public static int libraryContainer = 2131230930;
    public static int libraryScroll = 2131230931;
    public static int librarySearchRow = 2131230932;
    public static int login_box = 2131230938;
    public static int login_logo = 2131230939;
    public static int login_root = 2131230940;
    public static int navAdmin = 2131230947;
    public static int navAdminLabel = 2131230948;
    public static int navHome = 2131230949;
    public static int navHomeLabel = 2131230950;
    public static int navLaunches = 2131230951;
    public static int navLaunchesLabel = 2131230952;
    public static int navLibrary = 2131230953;
    public static int navLibraryLabel = 2131230954;
    public static int navUser = 2131230955;
    public static int navUserLabel = 2131230956;
    public static int pendingContainer = 2131230978;
    public static int progressLibrary = 2131230983;
    public static int progressScraping = 2131230984;
    public static int register_box = 2131230990;
    public static int scrapingScroll = 2131230997;
    public static int scrollDashboard = 2131230999;
    public static int searchRow = 2131231003;
    public static int sectionsContainer = 2131231014;
    public static int seriesContainer = 2131231016;
    public static int totalsRow = 2131231073;
    public static int tvAddTitle = 2131231077;
    public static int tvAdminTitle = 2131231078;
    public static int tvChaptersCount = 2131231079;
    public static int tvEmptyLibrary = 2131231080;
    public static int tvEmptyScraping = 2131231081;
    public static int tvGoToLogin = 2131231082;
    public static int tvGoToRegister = 2131231083;
    public static int tvInfo = 2131231084;
    public static int tvLanzamientosTitle = 2131231085;
    public static int tvLibraryTitle = 2131231086;
    public static int tvPendingHeader = 2131231087;
    public static int tvRegisterResult = 2131231088;
    public static int tvRegisterTitle = 2131231089;
    public static int tvResult = 2131231090;
    public static int tvSeriesHeader = 2131231091;
    public static int tvSeriesTitle = 2131231092;
    public static int tvSubtitle = 2131231093;
    public static int tvTitle = 2131231094;
    public static int tvUpcomingHeader = 2131231095;
    public static int tvVerifyInfo = 2131231096;
    public static int tvVerifyResult = 2131231097;
    public static int tvVerifyTitle = 2131231098;
    public static int tvWelcome = 2131231099;
    public static int upcomingContainer = 2131231103;
    public static int verify_box = 2131231105;
  }

  public static final class layout {
    private layout() { }
    public static int activity_admin = 2131427356;
    public static int activity_dashboard = 2131427357;
    public static int activity_lanzamientos = 2131427358;
    public static int activity_library = 2131427359;
    public static int activity_main = 2131427360;
    public static int activity_register = 2131427361;
    public static int activity_user = 2131427362;
    public static int activity_verify_email = 2131427363;
    public static int item_lanzamiento_series = 2131427367;
    public static int view_bottom_nav = 2131427379;
  }

  public static final class mipmap {
    private mipmap() { }
    public static int ic_launcher = 2131492864;
    public static int ic_launcher_foreground = 2131492865;
    public static int ic_launcher_round = 2131492866;
  }

  public static final class string {
    private string() { }
    public static int app_name = 2131558428;
  }

  public static final class style {
    private style() { }
    public static int Theme_SyvilinAkihabara = 2131624214;
    public static int Theme_SyvilinAkihabara_Launcher = 2131624215;
  }

  public static final class xml {
    private xml() { }
    public static int backup_rules = 2131755008;
    public static int data_extraction_rules = 2131755009;
  }
}
