/*
 * Models the login configuration and turns it into the ordered list of login method names to show.
 * Built-in methods come from the pwd, guest and code beans, and third-party methods come from the
 * loginconfig list. An entry counts only when its login value is 0, and a third-party one also
 * needs a non-empty credential from the SDK config, the app meta-data or a string resource.
 * getList merges both groups sorted by each entry's sort value, while thirdLoginTypeArray returns
 * only the third-party names in configuration order.
 */
package com.lordatra.model;

import android.text.TextUtils;

import com.fenletix.core.util.env.utils.EnvUtils;
import com.alibaba.fastjson.JSON;
import com.lordatra.common.Logger;
import com.lordatra.common.ResUtils;
import com.lordatra.common.Utils;
import com.lordatra.manager.SdkManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 海外SDK 配置文件model
 */
public class LordaTraConfigModel implements Serializable {

    private int appId;
    private int agreement;
    private int citation;
    private SmsBean sms;
    private FreeBean free;
    private int realname;
    private PwdBean pwd;
    private MailBean mail;
    private GuestBean guest;
    private CodeBean code;
    /**
     * Starts as an empty list; if set to null, the getter hands back a fresh empty list on each
     * call without storing it, so items added to that returned list are not kept.
     */
    private List<LoginconfigBean> loginconfig = new ArrayList<>();
    private boolean isKr;

    /**
     * Returns true when the flag was set, otherwise falls back to the environment's language
     * value, compared with "ko" ignoring case and defaulting to empty; so setKr(false) cannot
     * force false while that language is ko.
     */
    public boolean isKr() {
        if (!isKr) {
           return EnvUtils.getInstance().getStringFromEnv("language","").equalsIgnoreCase("ko");
        }
        return isKr;
    }

    public void setKr(boolean kr) {
        isKr = kr;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAgreement() {
        return agreement;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public int getCitation() {
        return citation;
    }

    public void setCitation(int citation) {
        this.citation = citation;
    }

    public int getRealname() {
        return realname;
    }

    public void setRealname(int realname) {
        this.realname = realname;
    }

    public SmsBean getSms() {
        return sms;
    }

    public void setSms(SmsBean sms) {
        this.sms = sms;
    }

    public FreeBean getFree() {
        return free;
    }

    public void setFree(FreeBean free) {
        this.free = free;
    }

    /**
     * Lazily creates and stores a default PwdBean whose login is -1, so a missing pwd section is
     * treated as hidden by normalLoginType instead of yielding null; getMail, getGuest and getCode
     * follow the same pattern.
     */
    public PwdBean getPwd() {
        if (pwd==null) {
            pwd=new PwdBean();
        }
        return pwd;
    }

    public void setPwd(PwdBean pwd) {
        this.pwd = pwd;
    }

    public MailBean getMail() {
        if (mail==null) {
            mail=new MailBean();
        }
        return mail;
    }

    public void setMail(MailBean mail) {
        this.mail = mail;
    }

    /**
     * A default guest bean also has login -1, so the "yk" entry stays out of getList unless the
     * config sets login to 0.
     */
    public GuestBean getGuest() {
        if (guest==null) {
            guest=new GuestBean();
        }
        return guest;
    }

    public void setGuest(GuestBean guest) {
        this.guest = guest;
    }

    public CodeBean getCode() {
        if (code==null) {
            code=new CodeBean();
        }
        return code;
    }

    public void setCode(CodeBean code) {
        this.code = code;
    }

    public List<LoginconfigBean> getLoginconfig() {
        return loginconfig == null ? new ArrayList<>() : loginconfig;
    }

    public void setLoginconfig(List<LoginconfigBean> loginconfig) {
        this.loginconfig = loginconfig;
    }

    /**
     * Collects visible built-in methods first, then third-party ones, and sorts the merged list
     * ascending by sort; Collections.sort is stable, so equal sort values keep that collection
     * order. For example, pwd sort 2, guest sort 1 and a visible gp entry with sort 2 give [yk,
     * ap, gp].
     */
    public List<String> getList() {
        List<TempLoginConfig> beanList = new ArrayList<>();
        //0 代表显示 1 代表不显示
        normalLoginType(beanList);
        thirdLoginType(beanList);


        // Logs the entries in collection order, before sorting rearranges them.
        Logger.showLogD("loginConfigList , before sort: " + JSON.toJSONString(beanList));
        Collections.sort(beanList, new Comparator<TempLoginConfig>() {
            @Override
            public int compare(TempLoginConfig o1, TempLoginConfig o2) {
                // Integer.compare orders ascending without the overflow that subtracting two large
                // or negative sort values could cause.
                return Integer.compare(o1.getSort(),o2.getSort());
            }
        });
        // Only the names are returned; the sort values are dropped once the ordering is done.
        ArrayList<String> stringList = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            stringList.add(beanList.get(i).getName());
        }
        return stringList;

    }

    /**
     * Checks only pwd, guest and code, adding "ap", "yk" and "code" in that fixed order when each
     * bean's login is 0; sms, free and mail are never read here. Each bean's sort is copied as is,
     * so it is 0 when the config leaves it unset.
     */
    private void normalLoginType(List<TempLoginConfig> beanList) {
        if (getPwd().getLogin() == 0) {
            TempLoginConfig tempLoginConfig = new TempLoginConfig();
            tempLoginConfig.setName("ap");
            tempLoginConfig.setSort(getPwd().getSort());
            beanList.add(tempLoginConfig);
        }
        if (getGuest().getLogin() == 0) {
            TempLoginConfig tempLoginConfig = new TempLoginConfig();
            tempLoginConfig.setName("yk");
            tempLoginConfig.setSort(getGuest().getSort());
            beanList.add(tempLoginConfig);
        }

        if (getCode().getLogin() == 0) {
            TempLoginConfig tempLoginConfig = new TempLoginConfig();
            tempLoginConfig.setName("code");
            tempLoginConfig.setSort(getCode().getSort());
            beanList.add(tempLoginConfig);
        }
    }

    /**
     * Scans loginconfig in order and accepts only the names gp, fc, ln and pgs with login 0, each
     * gated by its own non-empty credential: the Google client ID and LINE channel ID from the SDK
     * config, the com.facebook.sdk.ApplicationId meta-data value, or the google_project_id string
     * resource. Other names are ignored, and a repeated name adds one entry per occurrence. Each
     * entry's name must be non-null, since equals is called on it.
     */
    private void thirdLoginType(List<TempLoginConfig> beanList) {
        //第三方登录
        String fbAppId = Utils.getMetaData(SdkManager.getInstance().getActivity(), "com.facebook.sdk.ApplicationId");
        for (int i = 0; i < getLoginconfig().size(); i++) {
            if (getLoginconfig().get(i).getName().equals("gp") && getLoginconfig().get(i).getLogin() == 0 && !TextUtils.isEmpty(SdkManager.getInstance().getConfig().getGoogleClientId())) {
                TempLoginConfig tempLoginConfig = new TempLoginConfig();
                tempLoginConfig.setName("gp");
                tempLoginConfig.setSort(getLoginconfig().get(i).getSort());
                beanList.add(tempLoginConfig);
            } else if (getLoginconfig().get(i).getName().equals("fc") && getLoginconfig().get(i).getLogin() == 0 && !TextUtils.isEmpty(fbAppId)) {
                TempLoginConfig tempLoginConfig = new TempLoginConfig();
                tempLoginConfig.setName("fc");
                tempLoginConfig.setSort(getLoginconfig().get(i).getSort());
                beanList.add(tempLoginConfig);
            } else if (getLoginconfig().get(i).getName().equals("ln") && getLoginconfig().get(i).getLogin() == 0 && !TextUtils.isEmpty(SdkManager.getInstance().getConfig().getLineChannelId())) {
                TempLoginConfig tempLoginConfig = new TempLoginConfig();
                tempLoginConfig.setName("ln");
                tempLoginConfig.setSort(getLoginconfig().get(i).getSort());
                beanList.add(tempLoginConfig);
            } else if (getLoginconfig().get(i).getName().equals("pgs") && getLoginconfig().get(i).getLogin() == 0 && !TextUtils.isEmpty(ResUtils.getString(SdkManager.getInstance().getActivity(), "google_project_id"))) {
                TempLoginConfig tempLoginConfig = new TempLoginConfig();
                tempLoginConfig.setName("pgs");
                tempLoginConfig.setSort(getLoginconfig().get(i).getSort());
                beanList.add(tempLoginConfig);
            }
        }
    }


    /**
     * 获取三方登录的方式，数组
     */
    public List<String> thirdLoginTypeArray() {
        //0 代表显示 1 代表不显示
        List<String> typeArray = new ArrayList<>();

        //第三方登录
        String fbAppId = Utils.getMetaData(SdkManager.getInstance().getActivity(), "com.facebook.sdk.ApplicationId");
        // An empty configuration returns the empty list at once; the Facebook ID above has already
        // been looked up by then.
        if (getLoginconfig() == null || getLoginconfig().isEmpty()) {
            return typeArray;
        }
        // Same filters as thirdLoginType, but names stay in configuration order with no sorting,
        // so the order here can differ from the third-party part of getList.
        for (int i = 0; i < getLoginconfig().size(); i++) {
            if (getLoginconfig().get(i).getName().equals("gp") && getLoginconfig().get(i).getLogin() == 0 && !TextUtils.isEmpty(SdkManager.getInstance().getConfig().getGoogleClientId())) {
                typeArray.add("gp");
            } else if (getLoginconfig().get(i).getName().equals("fc") && getLoginconfig().get(i).getLogin() == 0 && !TextUtils.isEmpty(fbAppId)) {
                typeArray.add("fc");
            } else if (getLoginconfig().get(i).getName().equals("ln") && getLoginconfig().get(i).getLogin() == 0 && !TextUtils.isEmpty(SdkManager.getInstance().getConfig().getLineChannelId())) {
                typeArray.add("ln");
            } else if (getLoginconfig().get(i).getName().equals("pgs") && getLoginconfig().get(i).getLogin() == 0 && !TextUtils.isEmpty(ResUtils.getString(SdkManager.getInstance().getActivity(), "google_project_id"))) {
                typeArray.add("pgs");
            }
        }
        return typeArray;
    }


    /**
     * Neither list builder reads this bean; it has the same reg, login, id, name and sort shape as
     * the other beans.
     */
    public static class SmsBean {

        /**
         * reg and login start at -1, so a value the config never sets is never 0, the visible
         * value.
         */
        private int reg = -1;
        private int login = -1;
        private int id;
        private String name;
        private int sort;

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Also not read by either list builder in this class.
     */
    public static class FreeBean {

        private int reg = -1;
        private int login = -1;
        private int id;
        private String name;
        private int sort;

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Drives the "ap" entry; normalLoginType reads only its login and sort.
     */
    public static class PwdBean {

        private int reg = -1;
        /**
         * The -1 default keeps the entry hidden when the config omits login.
         */
        private int login = -1;
        private int id;
        private String name;
        private int sort;

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * getMail supplies a default instance, but neither list builder reads it.
     */
    public static class MailBean {

        private int reg = -1;
        private int login = -1;
        private int id;
        private String name;
        private int sort;

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Drives the "yk" entry in the same way as PwdBean.
     */
    public static class GuestBean {

        private int reg = -1;
        private int login = -1;
        private int id;
        private String name;
        private int sort;

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Drives the "code" entry in the same way.
     */
    public static class CodeBean {

        private int reg = -1;
        private int login = -1;
        private int id;
        private String name;
        private int sort;

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * One third-party entry: name selects the method (gp, fc, ln or pgs are recognized), login 0
     * enables it, and sort places it in getList.
     */
    public static class LoginconfigBean {

        private int reg = -1;
        private int login = -1;
        private int id;
        /**
         * Stays null when the config leaves it out, and both list builders call equals on it.
         */
        private String name;
        private int sort;

        public int getReg() {
            return reg;
        }

        public void setReg(int reg) {
            this.reg = reg;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

     /**
      * A non-static inner class, so each instance holds a reference to the enclosing model;
      * getList uses it only as a short-lived pairing of name and sort for ordering.
      */
     public  class TempLoginConfig {
        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        /**
         * Sort key compared ascending in getList; ties keep their insertion order.
         */
        public int sort;     // 排序

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String name;     //登录方式

    }
}
