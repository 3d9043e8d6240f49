/*
 * Event carrying one match id, set once at construction and only read afterwards.
 */
package com.torlatec.suyu.event;

/**
 * 花絮筛选中选定的赛事 id
 */
public class MatchIdEvent {

    private int matchId;

    public MatchIdEvent(int matchId) {
        this.matchId = matchId;
    }

    public int getMatchId() {
        return matchId;
    }
}
