/*
 * Stand-in for the ad SDK's installed-app filter (the SDK's core is not in this tree): the package lists to
 * check and to match.
 */
package com.calrizo.core.entity;

import java.util.List;

public class AppInstallFilter {
    private List<String> judgeList;
    private List<String> matchList;

    public List<String> getJudgeList() {
        return judgeList;
    }

    public void setJudgeList(List<String> judgeList) {
        this.judgeList = judgeList;
    }

    public List<String> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<String> matchList) {
        this.matchList = matchList;
    }
}
