/*
 * Maps an int status and a list whose entries describe an action by name, difficulty, apparatus,
 * position, breathing, instructions and a video path, all as Strings.
 */
package com.app.youjindi.mlmm.scaleManager.model;

import java.util.List;

/**
 * Answer of sportsDetails/getSportsDetailsById: one action, its video and how to do it.
 */
public class SportClassModel {

    private int status;
    private List<DataDTO> data;

    public int getStatus() {
        return status;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {

        private String actionName;
        private String difficulty;
        private String apparatus;
        private String position;
        private String breathing;
        /**
         * Holds the how-to text; the action's name is in actionName.
         */
        private String action;
        /**
         * Kept as the server's text, with no check or prefix applied here.
         */
        private String video;

        public String getActionName() {
            return actionName;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getApparatus() {
            return apparatus;
        }

        public String getPosition() {
            return position;
        }

        public String getBreathing() {
            return breathing;
        }

        public String getAction() {
            return action;
        }

        public String getVideo() {
            return video;
        }
    }
}
