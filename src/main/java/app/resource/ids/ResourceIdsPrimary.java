/*
 * Holds int identifier constants as static final fields of one final class, in two groups. The
 * first group holds literal fields whose names repeat their values, and the second holds named
 * fields copied from a separately generated R.id class. Nothing here runs logic or changes state,
 * so callers simply read a field wherever they need to find or compare an id. The literal fields
 * are compile-time constants: javac copies their values into calling code, and reading them
 * doesn't initialize this class. The named fields take their values from the fields they
 * reference, so they follow that class rather than anything written in this file.
 */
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
     * Values need not be contiguous. The first literal is 2131296263 and this one is 2131296297, a
     * gap of 34 with no field for any value in between. The name suffix has to stay equal to the
     * value, because callers choose a field by the number they expect. Editing the value without
     * renaming the field, or the reverse, makes the name state a number the field doesn't hold.
     */
    public static final int resId2131296297 = 2131296297;

    /**
     * 2131296298 directly follows 2131296297, so consecutive values can sit on consecutive fields.
     * Because the values strictly increase, no two literal fields share a number. That matters if
     * two of them ever appear as case labels in one switch, since Java rejects duplicate case
     * labels at compile time.
     */
    public static final int resId2131296298 = 2131296298;

    /**
     * The step from 2131296298 to 2131296307 is 9. A new literal such as 2131296300 belongs
     * between this field and the one above it, which keeps the block in ascending order.
     */
    public static final int resId2131296307 = 2131296307;

    /**
     * The gap from 2131296307 to 2131296318 is 11. Keep in mind that a missing value means there
     * is simply no field by that name here: code naming resId2131296310 would fail to compile
     * rather than read some default.
     */
    public static final int resId2131296318 = 2131296318;

    public static final int resId2131296325 = 2131296325;

    /**
     * Starts a run of eleven consecutive values, 2131296336 through 2131296346. The run ends
     * because 2131296347 has no field; the next literal is 2131296348.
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

    /**
     * As a constant variable, this value can be used directly as a switch case label or an
     * annotation element value. A field whose initializer isn't a constant expression can't be
     * used that way.
     */
    public static final int resId2131296348 = 2131296348;

    public static final int resId2131296349 = 2131296349;

    public static final int resId2131296350 = 2131296350;

    /**
     * The jump here is from 2131296350 to 2131296356, so 2131296351 through 2131296355 have no
     * fields.
     */
    public static final int resId2131296356 = 2131296356;

    public static final int resId2131296357 = 2131296357;

    public static final int resId2131296358 = 2131296358;

    public static final int resId2131296359 = 2131296359;

    public static final int resId2131296360 = 2131296360;

    /**
     * The gap from 2131296360 to 2131296371 is 11, and the next value, 2131296379, is another 8
     * further on.
     */
    public static final int resId2131296371 = 2131296371;

    /**
     * Opens a stretch that reaches 2131296399 and is broken only at 2131296385, which has no
     * field; the value after 2131296384 is 2131296386.
     */
    public static final int resId2131296379 = 2131296379;

    public static final int resId2131296380 = 2131296380;

    public static final int resId2131296381 = 2131296381;

    public static final int resId2131296382 = 2131296382;

    public static final int resId2131296383 = 2131296383;

    public static final int resId2131296384 = 2131296384;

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

    /**
     * 2131296400 and 2131296402 both lack fields, so 2131296401 stands alone between 2131296399
     * and 2131296403.
     */
    public static final int resId2131296401 = 2131296401;

    /**
     * From 2131296403 the values run without a break to 2131296418, sixteen fields in a row.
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

    /**
     * 2131296419 through 2131296422 have no fields; this value follows 2131296418 with a step of
     * 5.
     */
    public static final int resId2131296423 = 2131296423;

    public static final int resId2131296424 = 2131296424;

    public static final int resId2131296426 = 2131296426;

    /**
     * The step from 2131296426 to 2131296439 is 13, and the next value, 2131296451, is 12 further
     * on. These gaps are simply values that nothing in this class names.
     */
    public static final int resId2131296439 = 2131296439;

    public static final int resId2131296451 = 2131296451;

    public static final int resId2131296452 = 2131296452;

    public static final int resId2131296454 = 2131296454;

    public static final int resId2131296458 = 2131296458;

    public static final int resId2131296459 = 2131296459;

    public static final int resId2131296460 = 2131296460;

    /**
     * Javac inlines these literal values into every class that reads them. If a value here
     * changes, classes compiled against the old value keep that old number until they are
     * recompiled too.
     */
    public static final int resId2131296465 = 2131296465;

    public static final int resId2131296466 = 2131296466;

    public static final int resId2131296467 = 2131296467;

    public static final int resId2131296468 = 2131296468;

    public static final int resId2131296472 = 2131296472;

    /**
     * Starts a run of five consecutive values, 2131296475 through 2131296479, followed by a jump
     * to 2131296483.
     */
    public static final int resId2131296475 = 2131296475;

    public static final int resId2131296476 = 2131296476;

    public static final int resId2131296477 = 2131296477;

    public static final int resId2131296478 = 2131296478;

    public static final int resId2131296479 = 2131296479;

    public static final int resId2131296483 = 2131296483;

    public static final int resId2131296484 = 2131296484;

    public static final int resId2131296490 = 2131296490;

    /**
     * Starts a run from 2131296492 to 2131296497. The value after it is 2131296499, so 2131296498
     * has no field.
     */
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
     * The step from 2131296506 to 2131296516 is 10. Only the numeric order matters for placement,
     * and it matches the order of the names because every suffix here has the same number of
     * digits.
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

    /**
     * The step from 2131296538 to 2131296549 is 11, and 2131296549 begins a run of three
     * consecutive values ending at 2131296551.
     */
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
     * The step from 2131296568 to 2131296592 is 24, one of the wider breaks in this block, though
     * still smaller than the 34 between the first two literals.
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
     * The step from 2131296605 to 2131296625 is 20, and 2131296625 opens a run of five consecutive
     * values through 2131296629.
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

    /**
     * Starts twelve consecutive values, 2131296650 through 2131296661. The next literal,
     * 2131296664, skips 2131296662 and 2131296663.
     */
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
     * Starts fourteen consecutive values, 2131296664 through 2131296677. A value inserted inside
     * such a run would collide with an existing one and break the strictly increasing order.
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

    /**
     * The step from 2131296701 to 2131296712 is 11.
     */
    public static final int resId2131296712 = 2131296712;

    public static final int resId2131296713 = 2131296713;

    public static final int resId2131296716 = 2131296716;

    public static final int resId2131296717 = 2131296717;

    public static final int resId2131296719 = 2131296719;

    public static final int resId2131296720 = 2131296720;

    public static final int resId2131296721 = 2131296721;

    public static final int resId2131296722 = 2131296722;

    /**
     * The step from 2131296722 to 2131296729 is 7, and 2131296729 begins a short run of three
     * consecutive values.
     */
    public static final int resId2131296729 = 2131296729;

    public static final int resId2131296730 = 2131296730;

    public static final int resId2131296731 = 2131296731;

    public static final int resId2131296734 = 2131296734;

    public static final int resId2131296735 = 2131296735;

    public static final int resId2131296736 = 2131296736;

    public static final int resId2131296738 = 2131296738;

    /**
     * Starts twenty-one consecutive values, 2131296740 through 2131296760. The next field is
     * 2131296763, so 2131296761 and 2131296762 have no fields.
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

    /**
     * 2131296776 has no field: this value follows 2131296775 with a step of 2, and the run
     * continues to 2131296780.
     */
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

    /**
     * The step from 2131296797 to 2131296803 is 6, and 2131296803 begins five consecutive values
     * through 2131296807.
     */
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

    /**
     * 2131296832 and 2131296833 have no fields, so this value sits 3 above 2131296831.
     */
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
     * The step from 2131296866 to 2131296877 is 11, and the next value, 2131296883, is 6 further
     * on.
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
     * The step from 2131296903 to 2131296917 is 14.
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
     * Starts a run from 2131296930 through 2131296942. The value after it is 2131296944, so
     * 2131296943 is skipped.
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
     * The step from 2131296965 to 2131296983 is 18, and 2131296983 begins eight consecutive values
     * through 2131296990.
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

    /**
     * 2131296999 is followed by 2131297009, a step of 10. Numeric order and name order still agree
     * across this change of digits because every suffix keeps ten digits.
     */
    public static final int resId2131296999 = 2131296999;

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
     * The step from 2131297019 to 2131297035 is 16, and the next value, 2131297037, skips
     * 2131297036.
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

    /**
     * 2131297055 to 2131297059 and then to 2131297063 are steps of 4 each, leaving 2131297056
     * through 2131297058 and 2131297060 through 2131297062 without fields.
     */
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

    public static final int resId2131297073 = 2131297073;

    /**
     * Starts eighteen consecutive values, 2131297074 through 2131297091. The next field is
     * 2131297093.
     */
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
     * The largest literal in the class. It is 16186542 below Integer.MAX_VALUE of 2147483647, so
     * every literal here is a positive int. A new literal above this value goes after this line to
     * keep the ascending order.
     */
    public static final int resId2131297105 = 2131297105;

    // Named resources read by the app
    public static final int actionButton = com.telvevel.logocore.R.id.actionButton;
    /**
     * action_button and actionButton above it copy two differently named referenced fields. Code
     * that compares against one of them matches the other only if both referenced fields happen to
     * hold the same value. The named block follows character-code order, which puts uppercase
     * letters before the underscore and the underscore before lowercase letters; that is why
     * actionButton, with 'B' (66), comes before action_button, with '_' (95).
     */
    public static final int action_button = com.telvevel.logocore.R.id.action_button;
    /**
     * A field initialized from another class's field is a compile-time constant only when the
     * referenced field is itself a constant variable. If it isn't, this field can't serve as a
     * switch case label. In that case, reading it first runs this class's static initializer,
     * which assigns the named fields in source order.
     */
    public static final int answers_list = com.telvevel.logocore.R.id.answers_list;
    /**
     * The four appInfo fields sort together by their capital letters, D, E, N and V. A new name
     * such as appInfoAuthor would go above this line, because 'A' sorts before 'D'.
     */
    public static final int appInfoDetail = com.telvevel.logocore.R.id.appInfoDetail;
    public static final int appInfoExtra = com.telvevel.logocore.R.id.appInfoExtra;
    public static final int appInfoName = com.telvevel.logocore.R.id.appInfoName;
    public static final int appInfoVersion = com.telvevel.logocore.R.id.appInfoVersion;
    public static final int badge_button = com.telvevel.logocore.R.id.badge_button;
    public static final int banner_view = com.telvevel.logocore.R.id.banner_view;
    public static final int bottom_diagonal = com.telvevel.logocore.R.id.bottom_diagonal;
    public static final int bottom_gradient = com.telvevel.logocore.R.id.bottom_gradient;
    public static final int bottom_guideline = com.telvevel.logocore.R.id.bottom_guideline;
    public static final int bottom_panel = com.telvevel.logocore.R.id.bottom_panel;
    /**
     * busyEllipsisText sorts before buttonPanel because 's' comes before 't' in the fourth
     * character.
     */
    public static final int busyEllipsisText = com.telvevel.logocore.R.id.busyEllipsisText;
    public static final int buttonPanel = com.telvevel.logocore.R.id.buttonPanel;
    public static final int category_text = com.telvevel.logocore.R.id.category_text;
    /**
     * closeButton, closeButtonId on the next line and close_button two lines down copy three
     * separately named referenced fields. Choosing the wrong one still compiles but yields
     * whatever id the other referenced field holds.
     */
    public static final int closeButton = com.telvevel.logocore.R.id.closeButton;
    public static final int closeButtonId = com.telvevel.logocore.R.id.closeButtonId;
    public static final int close_button = com.telvevel.logocore.R.id.close_button;
    public static final int close_match = com.telvevel.logocore.R.id.close_match;
    /**
     * clue1_button and clue2_button are separate ids, so code that handles both has to name each
     * one.
     */
    public static final int clue1_button = com.telvevel.logocore.R.id.clue1_button;
    public static final int clue2_button = com.telvevel.logocore.R.id.clue2_button;
    /**
     * contentStub and content_layout on the next line copy different referenced fields.
     * contentStub sorts first because 'S' (83) is below '_' (95).
     */
    public static final int contentStub = com.telvevel.logocore.R.id.contentStub;
    public static final int content_layout = com.telvevel.logocore.R.id.content_layout;
    public static final int continue_button = com.telvevel.logocore.R.id.continue_button;
    public static final int continue_match = com.telvevel.logocore.R.id.continue_match;
    public static final int copy_link = com.telvevel.logocore.R.id.copy_link;
    public static final int copyright_button = com.telvevel.logocore.R.id.copyright_button;
    public static final int countdown_text = com.telvevel.logocore.R.id.countdown_text;
    /**
     * countdown_text_label comes after countdown_text because a name that is a prefix of another
     * sorts first.
     */
    public static final int countdown_text_label = com.telvevel.logocore.R.id.countdown_text_label;
    public static final int daily_button = com.telvevel.logocore.R.id.daily_button;
    public static final int daily_counter_container = com.telvevel.logocore.R.id.daily_counter_container;
    public static final int daily_puzzle_hint = com.telvevel.logocore.R.id.daily_puzzle_hint;
    public static final int daily_puzzle_icon = com.telvevel.logocore.R.id.daily_puzzle_icon;
    public static final int daily_puzzle_new_badge = com.telvevel.logocore.R.id.daily_puzzle_new_badge;
    public static final int decor_image = com.telvevel.logocore.R.id.decor_image;
    public static final int default_share_img = com.telvevel.logocore.R.id.default_share_img;
    public static final int delete_ads_button = com.telvevel.logocore.R.id.delete_ads_button;
    /**
     * dialogIcon, dialogText and dialogTitle sort ahead of every dialog_ name because uppercase
     * letters come before the underscore. Keep that in mind when adding a dialog id in either
     * spelling.
     */
    public static final int dialogIcon = com.telvevel.logocore.R.id.dialogIcon;
    public static final int dialogText = com.telvevel.logocore.R.id.dialogText;
    public static final int dialogTitle = com.telvevel.logocore.R.id.dialogTitle;
    public static final int dialog_banner = com.telvevel.logocore.R.id.dialog_banner;
    public static final int dialog_description = com.telvevel.logocore.R.id.dialog_description;
    public static final int dialog_header = com.telvevel.logocore.R.id.dialog_header;
    public static final int dialog_icon = com.telvevel.logocore.R.id.dialog_icon;
    public static final int dialog_image = com.telvevel.logocore.R.id.dialog_image;
    public static final int dialog_message = com.telvevel.logocore.R.id.dialog_message;
    public static final int dialog_submessage = com.telvevel.logocore.R.id.dialog_submessage;
    public static final int dialog_title = com.telvevel.logocore.R.id.dialog_title;
    public static final int dislike_button = com.telvevel.logocore.R.id.dislike_button;
    public static final int divider = com.telvevel.logocore.R.id.divider;
    public static final int double_reward_button = com.telvevel.logocore.R.id.double_reward_button;
    public static final int drawerLayout = com.telvevel.logocore.R.id.drawerLayout;
    public static final int elapsed_text = com.telvevel.logocore.R.id.elapsed_text;
    public static final int empty_state_text = com.telvevel.logocore.R.id.empty_state_text;
    public static final int error_text = com.telvevel.logocore.R.id.error_text;
    /**
     * Another stub-style id alongside contentStub and subheaderStub further down. Each copies its
     * own referenced field and doesn't share a value with the others through anything in this
     * file.
     */
    public static final int expandedItemStub = com.telvevel.logocore.R.id.expandedItemStub;
    public static final int facebook_button = com.telvevel.logocore.R.id.facebook_button;
    public static final int failAction = com.telvevel.logocore.R.id.failAction;
    public static final int fb_login_button = com.telvevel.logocore.R.id.fb_login_button;
    public static final int fb_login_layout = com.telvevel.logocore.R.id.fb_login_layout;
    public static final int firstButton = com.telvevel.logocore.R.id.firstButton;
    public static final int footer_text = com.telvevel.logocore.R.id.footer_text;
    /**
     * fragmentContainer and fragment_container on the next line copy two distinct referenced
     * fields, so a caller expecting one won't match a value taken from the other unless both
     * referenced fields agree.
     */
    public static final int fragmentContainer = com.telvevel.logocore.R.id.fragmentContainer;
    public static final int fragment_container = com.telvevel.logocore.R.id.fragment_container;
    public static final int friends_invite = com.telvevel.logocore.R.id.friends_invite;
    public static final int friends_list = com.telvevel.logocore.R.id.friends_list;
    public static final int friends_panel = com.telvevel.logocore.R.id.friends_panel;
    public static final int friends_title = com.telvevel.logocore.R.id.friends_title;
    public static final int game_container = com.telvevel.logocore.R.id.game_container;
    public static final int google_button = com.telvevel.logocore.R.id.google_button;
    public static final int gradient_background = com.telvevel.logocore.R.id.gradient_background;
    public static final int guideline = com.telvevel.logocore.R.id.guideline;
    public static final int help_button = com.telvevel.logocore.R.id.help_button;
    public static final int hint_tools_layout = com.telvevel.logocore.R.id.hint_tools_layout;
    /**
     * hints_amount comes after hint_tools_layout because '_' (95) is below 's' (115) at the fifth
     * character.
     */
    public static final int hints_amount = com.telvevel.logocore.R.id.hints_amount;
    public static final int hints_container = com.telvevel.logocore.R.id.hints_container;
    public static final int hints_count_text = com.telvevel.logocore.R.id.hints_count_text;
    public static final int hints_layout = com.telvevel.logocore.R.id.hints_layout;
    public static final int hints_text = com.telvevel.logocore.R.id.hints_text;
    public static final int image_container = com.telvevel.logocore.R.id.image_container;
    public static final int image_credits_button = com.telvevel.logocore.R.id.image_credits_button;
    public static final int image_credits_icon = com.telvevel.logocore.R.id.image_credits_icon;
    public static final int image_credits_text = com.telvevel.logocore.R.id.image_credits_text;
    public static final int image_view = com.telvevel.logocore.R.id.image_view;
    public static final int info_button = com.telvevel.logocore.R.id.info_button;
    public static final int invite_creator_image = com.telvevel.logocore.R.id.invite_creator_image;
    public static final int invite_creator_name = com.telvevel.logocore.R.id.invite_creator_name;
    public static final int invite_friends_panel = com.telvevel.logocore.R.id.invite_friends_panel;
    public static final int invite_layout = com.telvevel.logocore.R.id.invite_layout;
    public static final int invite_link = com.telvevel.logocore.R.id.invite_link;
    public static final int invite_message = com.telvevel.logocore.R.id.invite_message;
    public static final int invite_panel = com.telvevel.logocore.R.id.invite_panel;
    public static final int invite_text = com.telvevel.logocore.R.id.invite_text;
    /**
     * inviter_name_label and inviter_picture come after every invite_ name because at the seventh
     * character '_' (95) is below 'r' (114).
     */
    public static final int inviter_name_label = com.telvevel.logocore.R.id.inviter_name_label;
    public static final int inviter_picture = com.telvevel.logocore.R.id.inviter_picture;
    public static final int items_list = com.telvevel.logocore.R.id.items_list;
    public static final int language_item_container = com.telvevel.logocore.R.id.language_item_container;
    public static final int language_item_icon = com.telvevel.logocore.R.id.language_item_icon;
    public static final int language_item_name = com.telvevel.logocore.R.id.language_item_name;
    public static final int language_spinner = com.telvevel.logocore.R.id.language_spinner;
    public static final int left_button = com.telvevel.logocore.R.id.left_button;
    public static final int like_bar = com.telvevel.logocore.R.id.like_bar;
    public static final int like_button = com.telvevel.logocore.R.id.like_button;
    public static final int loading_background = com.telvevel.logocore.R.id.loading_background;
    public static final int loading_spinner = com.telvevel.logocore.R.id.loading_spinner;
    public static final int loading_title = com.telvevel.logocore.R.id.loading_title;
    public static final int logged_in_container = com.telvevel.logocore.R.id.logged_in_container;
    public static final int logged_out_container = com.telvevel.logocore.R.id.logged_out_container;
    public static final int login_button_primary = com.telvevel.logocore.R.id.login_button_primary;
    public static final int login_button_secondary = com.telvevel.logocore.R.id.login_button_secondary;
    public static final int login_group = com.telvevel.logocore.R.id.login_group;
    public static final int login_label = com.telvevel.logocore.R.id.login_label;
    public static final int login_status_text = com.telvevel.logocore.R.id.login_status_text;
    public static final int login_wrapper = com.telvevel.logocore.R.id.login_wrapper;
    public static final int logo_count_text = com.telvevel.logocore.R.id.logo_count_text;
    public static final int logo_image = com.telvevel.logocore.R.id.logo_image;
    public static final int logo_stats_text = com.telvevel.logocore.R.id.logo_stats_text;
    /**
     * m_messenger sorts before main_background because '_' (95) is below 'a' (97). A plain
     * alphabetical sort that ignores underscores would place it elsewhere, so follow character
     * codes when inserting.
     */
    public static final int m_messenger = com.telvevel.logocore.R.id.m_messenger;
    public static final int main_background = com.telvevel.logocore.R.id.main_background;
    public static final int main_wrapper_background = com.telvevel.logocore.R.id.main_wrapper_background;
    public static final int match_dismiss = com.telvevel.logocore.R.id.match_dismiss;
    public static final int match_panel = com.telvevel.logocore.R.id.match_panel;
    public static final int match_status_detail = com.telvevel.logocore.R.id.match_status_detail;
    public static final int match_status_title = com.telvevel.logocore.R.id.match_status_title;
    public static final int menuButton = com.telvevel.logocore.R.id.menuButton;
    public static final int message = com.telvevel.logocore.R.id.message;
    public static final int messenger_img = com.telvevel.logocore.R.id.messenger_img;
    public static final int multiplayer_button = com.telvevel.logocore.R.id.multiplayer_button;
    public static final int multiplayer_unlock_message = com.telvevel.logocore.R.id.multiplayer_unlock_message;
    /**
     * The my_ fields here and the opponent_ fields below form parallel sets, such as my_avatar and
     * opponent_avatar. Each copies a distinct referenced field, so code that fills both sides has
     * to use the matching name on each side.
     */
    public static final int my_avatar = com.telvevel.logocore.R.id.my_avatar;
    public static final int my_country = com.telvevel.logocore.R.id.my_country;
    public static final int my_donut_progress = com.telvevel.logocore.R.id.my_donut_progress;
    public static final int my_flag = com.telvevel.logocore.R.id.my_flag;
    public static final int my_level = com.telvevel.logocore.R.id.my_level;
    public static final int my_name_label = com.telvevel.logocore.R.id.my_name_label;
    public static final int my_picture = com.telvevel.logocore.R.id.my_picture;
    public static final int my_progress = com.telvevel.logocore.R.id.my_progress;
    public static final int my_score_text = com.telvevel.logocore.R.id.my_score_text;
    public static final int nav_left = com.telvevel.logocore.R.id.nav_left;
    public static final int nav_right = com.telvevel.logocore.R.id.nav_right;
    public static final int next_hint_button = com.telvevel.logocore.R.id.next_hint_button;
    public static final int offline_mode_button = com.telvevel.logocore.R.id.offline_mode_button;
    public static final int offline_mode_text = com.telvevel.logocore.R.id.offline_mode_text;
    public static final int online_status = com.telvevel.logocore.R.id.online_status;
    public static final int opponent_avatar = com.telvevel.logocore.R.id.opponent_avatar;
    public static final int opponent_container = com.telvevel.logocore.R.id.opponent_container;
    public static final int opponent_country = com.telvevel.logocore.R.id.opponent_country;
    public static final int opponent_donut_progress = com.telvevel.logocore.R.id.opponent_donut_progress;
    public static final int opponent_flag = com.telvevel.logocore.R.id.opponent_flag;
    public static final int opponent_level = com.telvevel.logocore.R.id.opponent_level;
    public static final int opponent_name = com.telvevel.logocore.R.id.opponent_name;
    public static final int opponent_name_label = com.telvevel.logocore.R.id.opponent_name_label;
    public static final int opponent_picture = com.telvevel.logocore.R.id.opponent_picture;
    public static final int opponent_progress = com.telvevel.logocore.R.id.opponent_progress;
    public static final int opponent_score_text = com.telvevel.logocore.R.id.opponent_score_text;
    public static final int our_apps_container = com.telvevel.logocore.R.id.our_apps_container;
    public static final int our_apps_widget = com.telvevel.logocore.R.id.our_apps_widget;
    public static final int packTypeImage = com.telvevel.logocore.R.id.packTypeImage;
    public static final int packTypeName = com.telvevel.logocore.R.id.packTypeName;
    public static final int packTypesGrid = com.telvevel.logocore.R.id.packTypesGrid;
    public static final int packTypesHorizontal = com.telvevel.logocore.R.id.packTypesHorizontal;
    public static final int packTypesList = com.telvevel.logocore.R.id.packTypesList;
    public static final int pack_stats_text = com.telvevel.logocore.R.id.pack_stats_text;
    public static final int packsListView = com.telvevel.logocore.R.id.packsListView;
    public static final int percentile_text = com.telvevel.logocore.R.id.percentile_text;
    public static final int play_button = com.telvevel.logocore.R.id.play_button;
    public static final int play_store_button = com.telvevel.logocore.R.id.play_store_button;
    /**
     * The primary_toggle_ fields are matched by secondary_toggle_ fields further down, with three
     * of each, button, icon and text. Each is its own referenced id.
     */
    public static final int primary_toggle_button = com.telvevel.logocore.R.id.primary_toggle_button;
    public static final int primary_toggle_icon = com.telvevel.logocore.R.id.primary_toggle_icon;
    public static final int primary_toggle_text = com.telvevel.logocore.R.id.primary_toggle_text;
    public static final int profile_button = com.telvevel.logocore.R.id.profile_button;
    public static final int profile_image = com.telvevel.logocore.R.id.profile_image;
    public static final int profile_name = com.telvevel.logocore.R.id.profile_name;
    /**
     * progressBar, progressMessageText, progressPercentText and progress_bar follow the order 'B'
     * (66), 'M' (77), 'P' (80), '_' (95) at the ninth character. progressBar and progress_bar are
     * distinct ids.
     */
    public static final int progressBar = com.telvevel.logocore.R.id.progressBar;
    public static final int progressMessageText = com.telvevel.logocore.R.id.progressMessageText;
    public static final int progressPercentText = com.telvevel.logocore.R.id.progressPercentText;
    public static final int progress_bar = com.telvevel.logocore.R.id.progress_bar;
    public static final int pulse_label = com.telvevel.logocore.R.id.pulse_label;
    public static final int question_container = com.telvevel.logocore.R.id.question_container;
    public static final int question_image = com.telvevel.logocore.R.id.question_image;
    public static final int question_text = com.telvevel.logocore.R.id.question_text;
    public static final int question_text_no_image = com.telvevel.logocore.R.id.question_text_no_image;
    public static final int question_top_text = com.telvevel.logocore.R.id.question_top_text;
    public static final int rank_text = com.telvevel.logocore.R.id.rank_text;
    public static final int rate_us_button = com.telvevel.logocore.R.id.rate_us_button;
    public static final int rate_us_layout = com.telvevel.logocore.R.id.rate_us_layout;
    public static final int ready_to_play = com.telvevel.logocore.R.id.ready_to_play;
    public static final int recycler_view = com.telvevel.logocore.R.id.recycler_view;
    public static final int register_button = com.telvevel.logocore.R.id.register_button;
    public static final int remove_ads_button = com.telvevel.logocore.R.id.remove_ads_button;
    public static final int report_problem_button = com.telvevel.logocore.R.id.report_problem_button;
    public static final int restore_purchases_button = com.telvevel.logocore.R.id.restore_purchases_button;
    public static final int retry_options = com.telvevel.logocore.R.id.retry_options;
    public static final int reveal_hint_button = com.telvevel.logocore.R.id.reveal_hint_button;
    public static final int ribbon_primary = com.telvevel.logocore.R.id.ribbon_primary;
    public static final int ribbon_secondary = com.telvevel.logocore.R.id.ribbon_secondary;
    public static final int ribbon_tertiary = com.telvevel.logocore.R.id.ribbon_tertiary;
    public static final int rotating_background = com.telvevel.logocore.R.id.rotating_background;
    public static final int round_counter = com.telvevel.logocore.R.id.round_counter;
    public static final int round_title = com.telvevel.logocore.R.id.round_title;
    public static final int score_container = com.telvevel.logocore.R.id.score_container;
    public static final int search_hint = com.telvevel.logocore.R.id.search_hint;
    public static final int search_layout = com.telvevel.logocore.R.id.search_layout;
    public static final int search_spinner = com.telvevel.logocore.R.id.search_spinner;
    public static final int search_status = com.telvevel.logocore.R.id.search_status;
    public static final int search_view = com.telvevel.logocore.R.id.search_view;
    public static final int secondButton = com.telvevel.logocore.R.id.secondButton;
    public static final int secondary_play_button = com.telvevel.logocore.R.id.secondary_play_button;
    public static final int secondary_toggle_button = com.telvevel.logocore.R.id.secondary_toggle_button;
    public static final int secondary_toggle_icon = com.telvevel.logocore.R.id.secondary_toggle_icon;
    public static final int secondary_toggle_text = com.telvevel.logocore.R.id.secondary_toggle_text;
    public static final int settings_title = com.telvevel.logocore.R.id.settings_title;
    /**
     * The share buttons named in camel case sort before share_button, share_panel and share_tab
     * because every uppercase letter is below '_'.
     */
    public static final int shareFeedButton = com.telvevel.logocore.R.id.shareFeedButton;
    public static final int shareInstagramButton = com.telvevel.logocore.R.id.shareInstagramButton;
    public static final int shareInstagramStoriesButton = com.telvevel.logocore.R.id.shareInstagramStoriesButton;
    public static final int shareMessengerButton = com.telvevel.logocore.R.id.shareMessengerButton;
    public static final int shareStoryButton = com.telvevel.logocore.R.id.shareStoryButton;
    public static final int shareWhatsAppButton = com.telvevel.logocore.R.id.shareWhatsAppButton;
    public static final int share_button = com.telvevel.logocore.R.id.share_button;
    public static final int share_panel = com.telvevel.logocore.R.id.share_panel;
    public static final int share_tab = com.telvevel.logocore.R.id.share_tab;
    public static final int shop_button = com.telvevel.logocore.R.id.shop_button;
    public static final int sign_in_button = com.telvevel.logocore.R.id.sign_in_button;
    /**
     * singlePackType follows sign_in_button because 'g' is below 'n' at the fourth character, and
     * it precedes the sister_app_ names because 'n' is below 's' at the third.
     */
    public static final int singlePackType = com.telvevel.logocore.R.id.singlePackType;
    public static final int sister_app_btn_image = com.telvevel.logocore.R.id.sister_app_btn_image;
    public static final int sister_app_btn_label = com.telvevel.logocore.R.id.sister_app_btn_label;
    public static final int sister_app_btn_new_flag = com.telvevel.logocore.R.id.sister_app_btn_new_flag;
    public static final int sister_app_button = com.telvevel.logocore.R.id.sister_app_button;
    public static final int solved_layout = com.telvevel.logocore.R.id.solved_layout;
    public static final int solved_target = com.telvevel.logocore.R.id.solved_target;
    public static final int stats_container = com.telvevel.logocore.R.id.stats_container;
    public static final int stats_icon_button = com.telvevel.logocore.R.id.stats_icon_button;
    public static final int subheaderCount = com.telvevel.logocore.R.id.subheaderCount;
    public static final int subheaderIcon = com.telvevel.logocore.R.id.subheaderIcon;
    public static final int subheaderStub = com.telvevel.logocore.R.id.subheaderStub;
    public static final int subheaderText = com.telvevel.logocore.R.id.subheaderText;
    public static final int subheaderTitle = com.telvevel.logocore.R.id.subheaderTitle;
    public static final int subheaderTrophy = com.telvevel.logocore.R.id.subheaderTrophy;
    public static final int subtitle_text = com.telvevel.logocore.R.id.subtitle_text;
    public static final int tab_invite = com.telvevel.logocore.R.id.tab_invite;
    public static final int tertiaryAction = com.telvevel.logocore.R.id.tertiaryAction;
    public static final int time_label = com.telvevel.logocore.R.id.time_label;
    public static final int time_progress = com.telvevel.logocore.R.id.time_progress;
    /**
     * timer_frame comes after time_label and time_progress because at the fifth character '_' (95)
     * is below 'r' (114).
     */
    public static final int timer_frame = com.telvevel.logocore.R.id.timer_frame;
    public static final int title = com.telvevel.logocore.R.id.title;
    /**
     * tooltipLayout and tooltip_layout on the next line copy two different referenced fields. Like
     * the other pairs that differ only in case or underscores, they aren't interchangeable.
     */
    public static final int tooltipLayout = com.telvevel.logocore.R.id.tooltipLayout;
    public static final int tooltip_layout = com.telvevel.logocore.R.id.tooltip_layout;
    public static final int top_diagonal = com.telvevel.logocore.R.id.top_diagonal;
    public static final int top_gradient = com.telvevel.logocore.R.id.top_gradient;
    public static final int top_guideline = com.telvevel.logocore.R.id.top_guideline;
    public static final int top_layout = com.telvevel.logocore.R.id.top_layout;
    public static final int top_panel = com.telvevel.logocore.R.id.top_panel;
    public static final int twitter_button = com.telvevel.logocore.R.id.twitter_button;
    public static final int typesListView = com.telvevel.logocore.R.id.typesListView;
    public static final int unsolved_layout = com.telvevel.logocore.R.id.unsolved_layout;
    public static final int user_name = com.telvevel.logocore.R.id.user_name;
    public static final int user_picture = com.telvevel.logocore.R.id.user_picture;
    public static final int version_text = com.telvevel.logocore.R.id.version_text;
    /**
     * watchVideoButton and watch_video_button on the next line are separate ids, ordered by 'V'
     * (86) before '_' (95).
     */
    public static final int watchVideoButton = com.telvevel.logocore.R.id.watchVideoButton;
    public static final int watch_video_button = com.telvevel.logocore.R.id.watch_video_button;
    public static final int whatsapp = com.telvevel.logocore.R.id.whatsapp;
    public static final int whatsapp_img = com.telvevel.logocore.R.id.whatsapp_img;
    public static final int whatsthis_s = com.telvevel.logocore.R.id.whatsthis_s;
    public static final int wiki_icon = com.telvevel.logocore.R.id.wiki_icon;
    public static final int wiki_layout = com.telvevel.logocore.R.id.wiki_layout;
    public static final int wiki_link_text = com.telvevel.logocore.R.id.wiki_link_text;
    /**
     * wiki_text is the last field in the class. A new name that sorts after it by character code
     * goes below this line.
     */
    public static final int wiki_text = com.telvevel.logocore.R.id.wiki_text;
}
