/*
 * Pairs two enums with fixed integer codes, which getType returns.
 */
package com.lansatro.tisp.hslib.enums;

public class Enumeration {
    /**
     * 被选中标志：1为选中,0为未选中
     */
    public enum PhotoSelected {
        CHECKED(1), UNCHECK(0);

        private Integer type;

        PhotoSelected(Integer type) {
            this.type = type;
        }

        public Integer getType() {
            return this.type;
        }
    }



    public enum EditorType{
        /**
         * Each code equals the constant's ordinal, from DECIMAL at 0 to GROUP_TITLE at 10, so
         * reordering the list would make ordinal() and getType() differ.
         */
        DECIMAL(0),NUMBER(1),STRING(2),DATE(3),DATETIME(4),ENUMONE(5),ENUMMUTI(6),GROUPONE(7),GROUPMUTI(8),PHOTO(9),GROUP_TITLE(10);

        private int type;

        EditorType(int type){
            this.type = type;
        }

        public int getType(){
            return this.type;
        }
    }
}
