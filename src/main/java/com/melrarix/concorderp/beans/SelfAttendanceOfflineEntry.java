/*
 * Holds one self-attendance record in twenty-two public fields named value1 to value22. Each field
 * has a numbered setter and getter, and named accessors lower down read and write the same fields,
 * so setDateTime and setValue1 change one value and several getters share a field. value11,
 * value12, value16, value18 and value22 are ints starting at 0; value13 and value14 start as the
 * empty string, value17 as the text "0", and the other Strings as null.
 */
package com.melrarix.concorderp.beans;

public class SelfAttendanceOfflineEntry {
    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue7(String value7) {
        this.value7 = value7;
    }

    public void setValue9(String value9) {
        this.value9 = value9;
    }

    public void setValue15(String value15) {
        this.value15 = value15;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue14(String value14) {
        this.value14 = value14;
    }

    /**
     * Takes an int because value12 is an int, as are value11, value16, value18 and value22; the
     * other setters take Strings.
     */
    public void setValue12(int value12) {
        this.value12 = value12;
    }

    public void setValue6(String value6) {
        this.value6 = value6;
    }

    public void setValue5(String value5) {
        this.value5 = value5;
    }

    public void setValue8(String value8) {
        this.value8 = value8;
    }

    public void setValue10(String value10) {
        this.value10 = value10;
    }

    public void setValue21(String value21) {
        this.value21 = value21;
    }

    public void setValue18(int value18) {
        this.value18 = value18;
    }

    public void setValue16(int value16) {
        this.value16 = value16;
    }

    public void setValue22(int value22) {
        this.value22 = value22;
    }

    public void setValue13(String value13) {
        this.value13 = value13;
    }

    public void setValue11(int value11) {
        this.value11 = value11;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    public void setValue19(String value19) {
        this.value19 = value19;
    }

    public void setValue20(String value20) {
        this.value20 = value20;
    }

    public void setValue17(String value17) {
        this.value17 = value17;
    }

    public String value1;
    public String value2;
    public String value3;
    /**
     * Starts at 0 and is also reached as textStatus, so setTextStatus(1) makes getValue11() return
     * 1.
     */
    public int value11 = 0;
    /**
     * Starts at 0 and is also reached as imageStatus.
     */
    public int value12 = 0;
    /**
     * Starts as the empty string, not null, so getTextSyncError on a fresh entry returns a
     * non-null value a caller can test without a null check.
     */
    public String value13 = "";
    /**
     * Same empty-string start as value13; it is read as the image sync error.
     */
    public String value14 = "";
    /**
     * No initialiser, so getGeneratedImageName returns null until set.
     */
    public String value15;

    public String getValue1() {
        return value1;
    }

    public String getValue7() {
        return value7;
    }

    public String getValue9() {
        return value9;
    }

    public String getValue15() {
        return value15;
    }

    public String getValue2() {
        return value2;
    }

    public String getValue14() {
        return value14;
    }

    public String getValue6() {
        return value6;
    }

    public String getValue5() {
        return value5;
    }

    public String getValue8() {
        return value8;
    }

    public String getValue10() {
        return value10;
    }

    public String getValue21() {
        return value21;
    }

    public int getValue18() {
        return value18;
    }

    public int getValue16() {
        return value16;
    }

    public int getValue22() {
        return value22;
    }

    public String getValue13() {
        return value13;
    }

    public String getValue3() {
        return value3;
    }

    public int getValue12() {
        return value12;
    }

    public int getValue11() {
        return value11;
    }

    public String getValue4() {
        return value4;
    }

    public String getValue19() {
        return value19;
    }

    public String getValue20() {
        return value20;
    }

    public String getValue17() {
        return value17;
    }

    public String value4;

    public String value5;
    public String value6;
    public String value7;
    public String value8;

    /**
     * Empty body; the field initialisers run before it, so a new instance already holds the
     * defaults given with the fields.
     */
    public SelfAttendanceOfflineEntry() {
    }


    public String value9;
    public String value10;
    /**
     * One declaration for two fields: value20 is read as attendanceId and as serverId, value19 as
     * apiUrl, and both start null.
     */
    public String value20,value19;
    /**
     * Starts at 0; read and written as serverImageSent as well.
     */
    public int value16 = 0;
    /**
     * A String holding "0", not an int, so comparing it to a number needs parsing or a string
     * compare with "0".
     */
    public String value17= "0";
    /**
     * Starts at 0 and nothing in the class increments it; a caller does
     * setRetryCount(getRetryCount() + 1), so 2 becomes 3.
     */
    public int value18 = 0;
    /**
     * No initialiser, yet as an int it still starts at 0; getSlNo and getId both read it, while
     * only setSlNo and setValue22 write it.
     */
    public int value22;
    /**
     * Read and written as punchAppId; starts null.
     */
    public String value21;

    // Named accessors of the Room columns (table SelfAttendanceOfflineEntry); the columns follow the
    // fields in order, value1 being date_time and value22 slNo. value11 and value12 are text_synced
    // and image_synced.
    public String getDateTime() {
        // getDateTime and getDate both return value1, so the two names cannot disagree.
        return value1;
    }

    public void setDateTime(String v) {
        this.value1 = v;
    }

    public String getImagePath() {
        return value2;
    }

    public void setImagePath(String v) {
        this.value2 = v;
    }

    public String getUserId() {
        return value3;
    }

    public void setUserId(String v) {
        this.value3 = v;
    }

    public String getAddress() {
        return value4;
    }

    public void setAddress(String v) {
        this.value4 = v;
    }

    public String getLongitude() {
        return value5;
    }

    public void setLongitude(String v) {
        this.value5 = v;
    }

    public String getLatitude() {
        return value6;
    }

    public void setLatitude(String v) {
        this.value6 = v;
    }

    public String getDeviceId() {
        return value7;
    }

    public void setDeviceId(String v) {
        this.value7 = v;
    }

    public String getMainUrl() {
        return value8;
    }

    public void setMainUrl(String v) {
        this.value8 = v;
    }

    public String getEmployeeId() {
        return value9;
    }

    public void setEmployeeId(String v) {
        this.value9 = v;
    }

    public String getMusterEmployeeId() {
        return value10;
    }

    public void setMusterEmployeeId(String v) {
        this.value10 = v;
    }

    public String getTextSyncError() {
        return value13;
    }

    public void setTextSyncError(String v) {
        this.value13 = v;
    }

    public String getImageSyncError() {
        return value14;
    }

    public void setImageSyncError(String v) {
        this.value14 = v;
    }

    public String getGeneratedImageName() {
        return value15;
    }

    public void setGeneratedImageName(String v) {
        this.value15 = v;
    }

    /**
     * Returns an int, unlike most named getters here, which return Strings.
     */
    public int getServerImageSent() {
        return value16;
    }

    public void setServerImageSent(int v) {
        this.value16 = v;
    }

    public String getBackBlazeSetting() {
        return value17;
    }

    public void setBackBlazeSetting(String v) {
        this.value17 = v;
    }

    public int getRetryCount() {
        return value18;
    }

    public void setRetryCount(int v) {
        this.value18 = v;
    }

    public String getApiUrl() {
        return value19;
    }

    public void setApiUrl(String v) {
        this.value19 = v;
    }

    public String getAttendanceId() {
        return value20;
    }

    public void setAttendanceId(String v) {
        this.value20 = v;
    }

    public String getPunchAppId() {
        return value21;
    }

    public void setPunchAppId(String v) {
        this.value21 = v;
    }

    /**
     * getSlNo and getId both return value22; there is no setId, so setSlNo is the named way to
     * write it.
     */
    public int getSlNo() {
        return value22;
    }

    public void setSlNo(int v) {
        this.value22 = v;
    }

    // The sync state and the names the history screens and sync workers read: text_synced and
    // image_synced are 0 not sent, 3 sending, 1 accepted; the server's attendance id shows the
    // text was accepted; the row id (slNo) goes to the workers as "inserted_id".
    public int getTextStatus() {
        return value11;
    }

    public void setTextStatus(int v) {
        this.value11 = v;
    }

    public int getImageStatus() {
        return value12;
    }

    public void setImageStatus(int v) {
        this.value12 = v;
    }

    public int getId() {
        return value22;
    }

    /**
     * Same field as getAttendanceId, so it stays null until setAttendanceId or setValue20 runs.
     */
    public String getServerId() {
        return value20;
    }

    /**
     * Same field as getDateTime.
     */
    public String getDate() {
        return value1;
    }
}
