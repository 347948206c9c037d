/*
 * JPA entity holding one row per application, keyed by APP_ID, with its score, download count,
 * comment count, download rank and points rank, all stored as strings and exposed through plain
 * getters and setters.
 */
package pams.function.smcs.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * AppStatus: 应用排名
 */
@Entity
public class AppStatus {

    /**
     * 应用id
     */
    @Id
    @Column(name = "APP_ID")
    String appId;

    /**
     * 评分
     */
    @Column(name = "SCORE")
    String score;

    /**
     * 下载量
     */
    @Column(name = "DOWNNUM")
    String downNum;

    /**
     * 评论量
     */
    @Column(name = "APPRAISENUM")
    String appraiseNum;

    /**
     * 下载量排名
     */
    @Column(name = "DOWNRANK")
    String downRank;

    /**
     * 积分排名
     */
    @Column(name = "POINTSRANK")
    String pointsRank;

    /**
     * The id has no generated value, so the application must assign it before a new row is
     * persisted.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDownNum() {
        return downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public String getAppraiseNum() {
        return appraiseNum;
    }

    public void setAppraiseNum(String appraiseNum) {
        this.appraiseNum = appraiseNum;
    }

    /**
     * Ranks are held as text like the counts, so callers that order by them must parse them first;
     * a string sort puts "10" before "9".
     */
    public String getDownRank() {
        return downRank;
    }

    public void setDownRank(String downRank) {
        this.downRank = downRank;
    }

    public String getPointsRank() {
        return pointsRank;
    }

    public void setPointsRank(String pointsRank) {
        this.pointsRank = pointsRank;
    }
}
