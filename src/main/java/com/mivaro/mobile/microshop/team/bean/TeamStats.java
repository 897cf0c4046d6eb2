/*
 * Holds team counts per level, each read as a string from a JSON key of the same name as its
 * field: a total "teamCount" plus counts for the primary, internship, senior, manager, director
 * and president levels.
 */
package com.mivaro.mobile.microshop.team.bean;

import org.json.JSONObject;

public class TeamStats {
    String teamCount;
    String primaryCount;
    String internshipCount ; //实习店数量
    String seniorCount  ;
    String managerCount ;
    String directorCount ;
    String presidentCount ;

    /**
     * Each key is copied only when present and not JSON null, so a partial response leaves the
     * other counts null rather than "0", and callers must handle null before parsing any number. A
     * numeric 7 is stored as "7".
     */
    public TeamStats(JSONObject jsonobj) {
        if (jsonobj == null) {
            return;
        }

        if (!jsonobj.isNull("teamCount")) {
            this.teamCount = jsonobj.optString("teamCount");
        }
        if (!jsonobj.isNull("primaryCount")) {
            this.primaryCount = jsonobj.optString("primaryCount");
        }
        if (!jsonobj.isNull("internshipCount")) {
            this.internshipCount = jsonobj.optString("internshipCount");
        }
        if (!jsonobj.isNull("seniorCount")) {
            this.seniorCount = jsonobj.optString("seniorCount");
        }
        if (!jsonobj.isNull("managerCount")) {
            this.managerCount = jsonobj.optString("managerCount");
        }
        if (!jsonobj.isNull("directorCount")) {
            this.directorCount = jsonobj.optString("directorCount");
        }
        if (!jsonobj.isNull("presidentCount")) {
            this.presidentCount = jsonobj.optString("presidentCount");
        }
    }

    public String getTeamCount() {
        return teamCount;
    }

    public String getPrimaryCount() {
        return primaryCount;
    }

    public String getInternshipCount() {
        return internshipCount;
    }

    public String getSeniorCount() {
        return seniorCount;
    }

    public String getManagerCount() {
        return managerCount;
    }

    public String getDirectorCount() {
        return directorCount;
    }

    public String getPresidentCount() {
        return presidentCount;
    }
}
