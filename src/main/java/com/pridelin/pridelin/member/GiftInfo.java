package com.pridelin.pridelin.member;

import java.io.Serializable;

public class GiftInfo implements Serializable {

    public long id;

    public long startTime;
    public long endTime;

    public String name;
    public String code;

    public int remaining;
    public int total;

    public String thumbnail;

    public PageStatus status;

    public String subtitle;
    public String icon;
    public String percent;
    public String gameName;
    public String packageName;
    public String[] packages;
    public String content;
    public String howToUse;
    public String remarks;
    public String address;
    public long downId;
    public int minSdk;
    public boolean received;

}
