package app.resource.ids;

/**
 * Resource ids for primary identifiers.
 */
public final class ResourceIdsPrimary {

    /*
    Sorted ascending.
     */
    public static final int resId2131296263 = 2131296263;

    /**
     * Each name is "resId" followed by the field's own value, so changing a value also needs a
     * matching rename, or the name will no longer match the value. These are static final ints set
     * to literals, so Java copies the values into every class that reads them when that class is
     * compiled. After a change, those classes must be recompiled as well. This value is 34 above
     * the first constant, 2131296263, which is the widest step in this file.
     */
    public static final int resId2131296297 = 2131296297;

    /**
     * Two constants with the same value would get the same name, which Java rejects, so each value
     * appears only once. A new entry goes between its neighbours to keep the ascending order.
     */
    public static final int resId2131296298 = 2131296298;

    public static final int resId2131296307 = 2131296307;

    public static final int resId2131296318 = 2131296318;

    public static final int resId2131296325 = 2131296325;

    /**
     * An unbroken run starts here and goes up to 2131296346: eleven values, each 1 above the one
     * before.
     */
    public static final int resId2131296336 = 2131296336;

    public static final int resId2131296337 = 2131296337;

    public static final int resId2131296338 = 2131296338;

    public static final int resId2131296339 = 2131296339;

    public static final int resId2131296340 = 2131296340;

    public static final int resId2131296341 = 2131296341;

    public static final int resId2131296342 = 2131296342;

    public static final int resId2131296343 = 2131296343;

    public static final int resId2131296344 = 2131296344;

    public static final int resId2131296345 = 2131296345;

    public static final int resId2131296346 = 2131296346;

    public static final int resId2131296348 = 2131296348;

    public static final int resId2131296349 = 2131296349;

    public static final int resId2131296350 = 2131296350;

    public static final int resId2131296356 = 2131296356;

    public static final int resId2131296357 = 2131296357;

    public static final int resId2131296358 = 2131296358;

    public static final int resId2131296359 = 2131296359;

    public static final int resId2131296360 = 2131296360;

    /**
     * This is 11 above the previous constant, 2131296360. The ten values in between have no
     * constant in this file.
     */
    public static final int resId2131296371 = 2131296371;

    public static final int resId2131296379 = 2131296379;

    public static final int resId2131296380 = 2131296380;

    public static final int resId2131296381 = 2131296381;

    public static final int resId2131296382 = 2131296382;

    public static final int resId2131296383 = 2131296383;

    public static final int resId2131296384 = 2131296384;

    /**
     * Another unbroken run of 14 values starts here, from 2131296386 through 2131296399.
     */
    public static final int resId2131296386 = 2131296386;

    public static final int resId2131296387 = 2131296387;

    public static final int resId2131296388 = 2131296388;

    public static final int resId2131296389 = 2131296389;

    public static final int resId2131296390 = 2131296390;

    public static final int resId2131296391 = 2131296391;

    public static final int resId2131296392 = 2131296392;

    public static final int resId2131296393 = 2131296393;

    public static final int resId2131296394 = 2131296394;

    public static final int resId2131296395 = 2131296395;

    public static final int resId2131296396 = 2131296396;

    public static final int resId2131296397 = 2131296397;

    public static final int resId2131296398 = 2131296398;

    public static final int resId2131296399 = 2131296399;

    public static final int resId2131296401 = 2131296401;

    /**
     * An unbroken run of 16 values starts here, from 2131296403 through 2131296418.
     */
    public static final int resId2131296403 = 2131296403;

    public static final int resId2131296404 = 2131296404;

    public static final int resId2131296405 = 2131296405;

    public static final int resId2131296406 = 2131296406;

    public static final int resId2131296407 = 2131296407;

    public static final int resId2131296408 = 2131296408;

    public static final int resId2131296409 = 2131296409;

    public static final int resId2131296410 = 2131296410;

    public static final int resId2131296411 = 2131296411;

    public static final int resId2131296412 = 2131296412;

    public static final int resId2131296413 = 2131296413;

    public static final int resId2131296414 = 2131296414;

    public static final int resId2131296415 = 2131296415;

    public static final int resId2131296416 = 2131296416;

    public static final int resId2131296417 = 2131296417;

    public static final int resId2131296418 = 2131296418;

    public static final int resId2131296423 = 2131296423;

    public static final int resId2131296424 = 2131296424;

    public static final int resId2131296426 = 2131296426;

    /**
     * This is 13 above the previous constant, 2131296426.
     */
    public static final int resId2131296439 = 2131296439;

    public static final int resId2131296451 = 2131296451;

    public static final int resId2131296452 = 2131296452;

    public static final int resId2131296454 = 2131296454;

    public static final int resId2131296458 = 2131296458;

    public static final int resId2131296459 = 2131296459;

    public static final int resId2131296460 = 2131296460;

    public static final int resId2131296465 = 2131296465;

    public static final int resId2131296466 = 2131296466;

    public static final int resId2131296467 = 2131296467;

    public static final int resId2131296468 = 2131296468;

    public static final int resId2131296472 = 2131296472;

    public static final int resId2131296475 = 2131296475;

    public static final int resId2131296476 = 2131296476;

    public static final int resId2131296477 = 2131296477;

    public static final int resId2131296478 = 2131296478;

    public static final int resId2131296479 = 2131296479;

    public static final int resId2131296483 = 2131296483;

    public static final int resId2131296484 = 2131296484;

    public static final int resId2131296490 = 2131296490;

    public static final int resId2131296492 = 2131296492;

    public static final int resId2131296493 = 2131296493;

    public static final int resId2131296494 = 2131296494;

    public static final int resId2131296495 = 2131296495;

    public static final int resId2131296496 = 2131296496;

    public static final int resId2131296497 = 2131296497;

    public static final int resId2131296499 = 2131296499;

    public static final int resId2131296500 = 2131296500;

    public static final int resId2131296503 = 2131296503;

    public static final int resId2131296506 = 2131296506;

    /**
     * This is 10 above the previous constant, 2131296506.
     */
    public static final int resId2131296516 = 2131296516;

    public static final int resId2131296517 = 2131296517;

    public static final int resId2131296521 = 2131296521;

    public static final int resId2131296523 = 2131296523;

    public static final int resId2131296524 = 2131296524;

    public static final int resId2131296525 = 2131296525;

    public static final int resId2131296526 = 2131296526;

    public static final int resId2131296528 = 2131296528;

    public static final int resId2131296529 = 2131296529;

    public static final int resId2131296530 = 2131296530;

    public static final int resId2131296531 = 2131296531;

    public static final int resId2131296534 = 2131296534;

    public static final int resId2131296536 = 2131296536;

    public static final int resId2131296537 = 2131296537;

    public static final int resId2131296538 = 2131296538;

    public static final int resId2131296549 = 2131296549;

    public static final int resId2131296550 = 2131296550;

    public static final int resId2131296551 = 2131296551;

    public static final int resId2131296554 = 2131296554;

    public static final int resId2131296556 = 2131296556;

    public static final int resId2131296557 = 2131296557;

    public static final int resId2131296558 = 2131296558;

    public static final int resId2131296560 = 2131296560;

    public static final int resId2131296561 = 2131296561;

    public static final int resId2131296562 = 2131296562;

    public static final int resId2131296563 = 2131296563;

    public static final int resId2131296568 = 2131296568;

    /**
     * This is 24 above the previous constant, 2131296568, the second widest step in this file.
     */
    public static final int resId2131296592 = 2131296592;

    public static final int resId2131296596 = 2131296596;

    public static final int resId2131296598 = 2131296598;

    public static final int resId2131296599 = 2131296599;

    public static final int resId2131296600 = 2131296600;

    public static final int resId2131296602 = 2131296602;

    public static final int resId2131296604 = 2131296604;

    public static final int resId2131296605 = 2131296605;

    /**
     * This is 20 above the previous constant, 2131296605.
     */
    public static final int resId2131296625 = 2131296625;

    public static final int resId2131296626 = 2131296626;

    public static final int resId2131296627 = 2131296627;

    public static final int resId2131296628 = 2131296628;

    public static final int resId2131296629 = 2131296629;

    public static final int resId2131296632 = 2131296632;

    public static final int resId2131296633 = 2131296633;

    public static final int resId2131296636 = 2131296636;

    public static final int resId2131296637 = 2131296637;

    public static final int resId2131296639 = 2131296639;

    public static final int resId2131296640 = 2131296640;

    public static final int resId2131296646 = 2131296646;

    public static final int resId2131296647 = 2131296647;

    public static final int resId2131296648 = 2131296648;

    public static final int resId2131296650 = 2131296650;

    public static final int resId2131296651 = 2131296651;

    public static final int resId2131296652 = 2131296652;

    public static final int resId2131296653 = 2131296653;

    public static final int resId2131296654 = 2131296654;

    public static final int resId2131296655 = 2131296655;

    public static final int resId2131296656 = 2131296656;

    public static final int resId2131296657 = 2131296657;

    public static final int resId2131296658 = 2131296658;

    public static final int resId2131296659 = 2131296659;

    public static final int resId2131296660 = 2131296660;

    public static final int resId2131296661 = 2131296661;

    /**
     * An unbroken run of 14 values starts here, from 2131296664 through 2131296677.
     */
    public static final int resId2131296664 = 2131296664;

    public static final int resId2131296665 = 2131296665;

    public static final int resId2131296666 = 2131296666;

    public static final int resId2131296667 = 2131296667;

    public static final int resId2131296668 = 2131296668;

    public static final int resId2131296669 = 2131296669;

    public static final int resId2131296670 = 2131296670;

    public static final int resId2131296671 = 2131296671;

    public static final int resId2131296672 = 2131296672;

    public static final int resId2131296673 = 2131296673;

    public static final int resId2131296674 = 2131296674;

    public static final int resId2131296675 = 2131296675;

    public static final int resId2131296676 = 2131296676;

    public static final int resId2131296677 = 2131296677;

    public static final int resId2131296679 = 2131296679;

    public static final int resId2131296680 = 2131296680;

    public static final int resId2131296682 = 2131296682;

    public static final int resId2131296683 = 2131296683;

    public static final int resId2131296684 = 2131296684;

    public static final int resId2131296687 = 2131296687;

    public static final int resId2131296689 = 2131296689;

    public static final int resId2131296694 = 2131296694;

    public static final int resId2131296697 = 2131296697;

    public static final int resId2131296698 = 2131296698;

    public static final int resId2131296699 = 2131296699;

    public static final int resId2131296701 = 2131296701;

    public static final int resId2131296712 = 2131296712;

    public static final int resId2131296713 = 2131296713;

    public static final int resId2131296716 = 2131296716;

    public static final int resId2131296717 = 2131296717;

    public static final int resId2131296719 = 2131296719;

    public static final int resId2131296720 = 2131296720;

    public static final int resId2131296721 = 2131296721;

    public static final int resId2131296722 = 2131296722;

    public static final int resId2131296729 = 2131296729;

    public static final int resId2131296730 = 2131296730;

    public static final int resId2131296731 = 2131296731;

    public static final int resId2131296734 = 2131296734;

    public static final int resId2131296735 = 2131296735;

    public static final int resId2131296736 = 2131296736;

    public static final int resId2131296738 = 2131296738;

    /**
     * The longest unbroken run in this file starts here: 21 values, from 2131296740 through
     * 2131296760.
     */
    public static final int resId2131296740 = 2131296740;

    public static final int resId2131296741 = 2131296741;

    public static final int resId2131296742 = 2131296742;

    public static final int resId2131296743 = 2131296743;

    public static final int resId2131296744 = 2131296744;

    public static final int resId2131296745 = 2131296745;

    public static final int resId2131296746 = 2131296746;

    public static final int resId2131296747 = 2131296747;

    public static final int resId2131296748 = 2131296748;

    public static final int resId2131296749 = 2131296749;

    public static final int resId2131296750 = 2131296750;

    public static final int resId2131296751 = 2131296751;

    public static final int resId2131296752 = 2131296752;

    public static final int resId2131296753 = 2131296753;

    public static final int resId2131296754 = 2131296754;

    public static final int resId2131296755 = 2131296755;

    public static final int resId2131296756 = 2131296756;

    public static final int resId2131296757 = 2131296757;

    public static final int resId2131296758 = 2131296758;

    public static final int resId2131296759 = 2131296759;

    public static final int resId2131296760 = 2131296760;

    public static final int resId2131296763 = 2131296763;

    public static final int resId2131296764 = 2131296764;

    public static final int resId2131296765 = 2131296765;

    public static final int resId2131296766 = 2131296766;

    public static final int resId2131296767 = 2131296767;

    public static final int resId2131296769 = 2131296769;

    public static final int resId2131296770 = 2131296770;

    public static final int resId2131296771 = 2131296771;

    public static final int resId2131296772 = 2131296772;

    public static final int resId2131296773 = 2131296773;

    public static final int resId2131296774 = 2131296774;

    public static final int resId2131296775 = 2131296775;

    public static final int resId2131296777 = 2131296777;

    public static final int resId2131296778 = 2131296778;

    public static final int resId2131296779 = 2131296779;

    public static final int resId2131296780 = 2131296780;

    public static final int resId2131296782 = 2131296782;

    public static final int resId2131296783 = 2131296783;

    public static final int resId2131296784 = 2131296784;

    public static final int resId2131296785 = 2131296785;

    public static final int resId2131296786 = 2131296786;

    public static final int resId2131296787 = 2131296787;

    public static final int resId2131296788 = 2131296788;

    public static final int resId2131296790 = 2131296790;

    public static final int resId2131296791 = 2131296791;

    public static final int resId2131296792 = 2131296792;

    public static final int resId2131296793 = 2131296793;

    public static final int resId2131296794 = 2131296794;

    public static final int resId2131296796 = 2131296796;

    public static final int resId2131296797 = 2131296797;

    public static final int resId2131296803 = 2131296803;

    public static final int resId2131296804 = 2131296804;

    public static final int resId2131296805 = 2131296805;

    public static final int resId2131296806 = 2131296806;

    public static final int resId2131296807 = 2131296807;

    public static final int resId2131296809 = 2131296809;

    public static final int resId2131296810 = 2131296810;

    public static final int resId2131296813 = 2131296813;

    public static final int resId2131296814 = 2131296814;

    public static final int resId2131296815 = 2131296815;

    public static final int resId2131296816 = 2131296816;

    public static final int resId2131296817 = 2131296817;

    public static final int resId2131296818 = 2131296818;

    public static final int resId2131296819 = 2131296819;

    public static final int resId2131296822 = 2131296822;

    public static final int resId2131296823 = 2131296823;

    public static final int resId2131296824 = 2131296824;

    public static final int resId2131296825 = 2131296825;

    public static final int resId2131296828 = 2131296828;

    public static final int resId2131296829 = 2131296829;

    public static final int resId2131296831 = 2131296831;

    public static final int resId2131296834 = 2131296834;

    public static final int resId2131296836 = 2131296836;

    public static final int resId2131296837 = 2131296837;

    public static final int resId2131296838 = 2131296838;

    public static final int resId2131296839 = 2131296839;

    public static final int resId2131296840 = 2131296840;

    public static final int resId2131296841 = 2131296841;

    public static final int resId2131296843 = 2131296843;

    public static final int resId2131296848 = 2131296848;

    public static final int resId2131296849 = 2131296849;

    public static final int resId2131296850 = 2131296850;

    public static final int resId2131296851 = 2131296851;

    public static final int resId2131296852 = 2131296852;

    public static final int resId2131296854 = 2131296854;

    public static final int resId2131296856 = 2131296856;

    public static final int resId2131296857 = 2131296857;

    public static final int resId2131296858 = 2131296858;

    public static final int resId2131296859 = 2131296859;

    public static final int resId2131296860 = 2131296860;

    public static final int resId2131296861 = 2131296861;

    public static final int resId2131296862 = 2131296862;

    public static final int resId2131296863 = 2131296863;

    public static final int resId2131296864 = 2131296864;

    public static final int resId2131296865 = 2131296865;

    public static final int resId2131296866 = 2131296866;

    /**
     * This is 11 above the previous constant, 2131296866.
     */
    public static final int resId2131296877 = 2131296877;

    public static final int resId2131296883 = 2131296883;

    public static final int resId2131296885 = 2131296885;

    public static final int resId2131296886 = 2131296886;

    public static final int resId2131296887 = 2131296887;

    public static final int resId2131296888 = 2131296888;

    public static final int resId2131296889 = 2131296889;

    public static final int resId2131296894 = 2131296894;

    public static final int resId2131296896 = 2131296896;

    public static final int resId2131296897 = 2131296897;

    public static final int resId2131296899 = 2131296899;

    public static final int resId2131296901 = 2131296901;

    public static final int resId2131296902 = 2131296902;

    public static final int resId2131296903 = 2131296903;

    /**
     * This is 14 above the previous constant, 2131296903.
     */
    public static final int resId2131296917 = 2131296917;

    public static final int resId2131296918 = 2131296918;

    public static final int resId2131296920 = 2131296920;

    public static final int resId2131296921 = 2131296921;

    public static final int resId2131296922 = 2131296922;

    public static final int resId2131296923 = 2131296923;

    public static final int resId2131296924 = 2131296924;

    public static final int resId2131296925 = 2131296925;

    public static final int resId2131296927 = 2131296927;

    public static final int resId2131296928 = 2131296928;

    /**
     * An unbroken run of 13 values starts here, from 2131296930 through 2131296942.
     */
    public static final int resId2131296930 = 2131296930;

    public static final int resId2131296931 = 2131296931;

    public static final int resId2131296932 = 2131296932;

    public static final int resId2131296933 = 2131296933;

    public static final int resId2131296934 = 2131296934;

    public static final int resId2131296935 = 2131296935;

    public static final int resId2131296936 = 2131296936;

    public static final int resId2131296937 = 2131296937;

    public static final int resId2131296938 = 2131296938;

    public static final int resId2131296939 = 2131296939;

    public static final int resId2131296940 = 2131296940;

    public static final int resId2131296941 = 2131296941;

    public static final int resId2131296942 = 2131296942;

    public static final int resId2131296944 = 2131296944;

    public static final int resId2131296945 = 2131296945;

    public static final int resId2131296946 = 2131296946;

    public static final int resId2131296947 = 2131296947;

    public static final int resId2131296948 = 2131296948;

    public static final int resId2131296949 = 2131296949;

    public static final int resId2131296950 = 2131296950;

    public static final int resId2131296952 = 2131296952;

    public static final int resId2131296954 = 2131296954;

    public static final int resId2131296955 = 2131296955;

    public static final int resId2131296956 = 2131296956;

    public static final int resId2131296957 = 2131296957;

    public static final int resId2131296958 = 2131296958;

    public static final int resId2131296959 = 2131296959;

    public static final int resId2131296960 = 2131296960;

    public static final int resId2131296963 = 2131296963;

    public static final int resId2131296964 = 2131296964;

    public static final int resId2131296965 = 2131296965;

    /**
     * This is 18 above the previous constant, 2131296965.
     */
    public static final int resId2131296983 = 2131296983;

    public static final int resId2131296984 = 2131296984;

    public static final int resId2131296985 = 2131296985;

    public static final int resId2131296986 = 2131296986;

    public static final int resId2131296987 = 2131296987;

    public static final int resId2131296988 = 2131296988;

    public static final int resId2131296989 = 2131296989;

    public static final int resId2131296990 = 2131296990;

    public static final int resId2131296994 = 2131296994;

    public static final int resId2131296995 = 2131296995;

    public static final int resId2131296996 = 2131296996;

    public static final int resId2131296997 = 2131296997;

    public static final int resId2131296999 = 2131296999;

    /**
     * This is 10 above the previous constant, 2131296999.
     */
    public static final int resId2131297009 = 2131297009;

    public static final int resId2131297010 = 2131297010;

    public static final int resId2131297011 = 2131297011;

    public static final int resId2131297013 = 2131297013;

    public static final int resId2131297014 = 2131297014;

    public static final int resId2131297015 = 2131297015;

    public static final int resId2131297017 = 2131297017;

    public static final int resId2131297018 = 2131297018;

    public static final int resId2131297019 = 2131297019;

    /**
     * This is 16 above the previous constant, 2131297019.
     */
    public static final int resId2131297035 = 2131297035;

    public static final int resId2131297037 = 2131297037;

    public static final int resId2131297038 = 2131297038;

    public static final int resId2131297039 = 2131297039;

    public static final int resId2131297040 = 2131297040;

    public static final int resId2131297042 = 2131297042;

    public static final int resId2131297044 = 2131297044;

    public static final int resId2131297045 = 2131297045;

    public static final int resId2131297046 = 2131297046;

    public static final int resId2131297047 = 2131297047;

    public static final int resId2131297048 = 2131297048;

    public static final int resId2131297049 = 2131297049;

    public static final int resId2131297050 = 2131297050;

    public static final int resId2131297051 = 2131297051;

    public static final int resId2131297052 = 2131297052;

    public static final int resId2131297054 = 2131297054;

    public static final int resId2131297055 = 2131297055;

    public static final int resId2131297059 = 2131297059;

    public static final int resId2131297063 = 2131297063;

    public static final int resId2131297064 = 2131297064;

    public static final int resId2131297065 = 2131297065;

    public static final int resId2131297066 = 2131297066;

    public static final int resId2131297067 = 2131297067;

    public static final int resId2131297068 = 2131297068;

    public static final int resId2131297069 = 2131297069;

    public static final int resId2131297070 = 2131297070;

    public static final int resId2131297071 = 2131297071;

    /**
     * An unbroken run of 19 values starts here, from 2131297073 through 2131297091.
     */
    public static final int resId2131297073 = 2131297073;

    public static final int resId2131297074 = 2131297074;

    public static final int resId2131297075 = 2131297075;

    public static final int resId2131297076 = 2131297076;

    public static final int resId2131297077 = 2131297077;

    public static final int resId2131297078 = 2131297078;

    public static final int resId2131297079 = 2131297079;

    public static final int resId2131297080 = 2131297080;

    public static final int resId2131297081 = 2131297081;

    public static final int resId2131297082 = 2131297082;

    public static final int resId2131297083 = 2131297083;

    public static final int resId2131297084 = 2131297084;

    public static final int resId2131297085 = 2131297085;

    public static final int resId2131297086 = 2131297086;

    public static final int resId2131297087 = 2131297087;

    public static final int resId2131297088 = 2131297088;

    public static final int resId2131297089 = 2131297089;

    public static final int resId2131297090 = 2131297090;

    public static final int resId2131297091 = 2131297091;

    public static final int resId2131297093 = 2131297093;

    public static final int resId2131297094 = 2131297094;

    public static final int resId2131297095 = 2131297095;

    public static final int resId2131297096 = 2131297096;

    public static final int resId2131297097 = 2131297097;

    public static final int resId2131297099 = 2131297099;

    public static final int resId2131297102 = 2131297102;

    public static final int resId2131297103 = 2131297103;

    public static final int resId2131297104 = 2131297104;

    /**
     * This is the largest value in this file, 842 above the smallest. So 428 constants cover a
     * span of 843 possible values. It is 16186542 below Integer.MAX_VALUE, so every value fits in
     * an int. It is also 64708 below the smallest value in ResourceIdsSecondary, so the two
     * classes never share a value.
     */
    public static final int resId2131297105 = 2131297105;

}
