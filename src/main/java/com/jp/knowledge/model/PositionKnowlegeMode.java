/*
 * A three-level Serializable tree. The top object and each ListBeanX in its list carry the same
 * fifteen scalar fields. Each ListBeanX holds a list of ListBean nodes, which carry a smaller set
 * of fields plus a wildcard list and a select flag. Every accessor passes its value straight
 * through: no method reads another field, sorts a list, or keeps the levels in step. Lists are
 * shared by reference between this object and its callers.
 */
package com.jp.knowledge.model;

import java.io.Serializable;
import java.util.List;

/**
 * description：推荐知识方向
 */

public class PositionKnowlegeMode implements Serializable {

    private String color;
    private String icon;
    private String fonticon;
    private long updateTime;
    private String name;
    private String id;

    /**
     * catePage through integral are declared apart from the fields above, and list further down.
     * Together they still match, name for name and type for type, the fields of ListBeanX.
     */
    private int catePage;
    private String navType;
    private int state;
    /**
     * sort, sort2 and sort3 are three independent ints, each defaulting to 0. Nothing in this file
     * orders any list by them, so the code that reads them must apply any ordering itself.
     */
    private int sort;
    private int sort2;
    private int sort3;
    /**
     * viewPermit is an int and viewPrompt a String. No code here connects the two, and the setters
     * accept any value.
     */
    private int viewPermit;
    private String viewPrompt;
    private int integral;

    public int getCatePage() {
        return catePage;
    }

    public String getNavType() {
        return navType;
    }

    public int getState() {
        return state;
    }

    public int getSort() {
        return sort;
    }

    public int getSort2() {
        return sort2;
    }

    public int getSort3() {
        return sort3;
    }

    public int getViewPermit() {
        return viewPermit;
    }

    public String getViewPrompt() {
        return viewPrompt;
    }

    public int getIntegral() {
        return integral;
    }

    public void setCatePage(int catePage) {
        this.catePage = catePage;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSort2(int sort2) {
        this.sort2 = sort2;
    }

    public void setSort3(int sort3) {
        this.sort3 = sort3;
    }

    public void setViewPermit(int viewPermit) {
        this.viewPermit = viewPermit;
    }

    public void setViewPrompt(String viewPrompt) {
        this.viewPrompt = viewPrompt;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    /**
     * Null until setList is called. getList returns the stored list itself, so adding to or
     * clearing it changes this object.
     */
    private List<ListBeanX> list;

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public String getFonticon() {
        return fonticon;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }


    public List<ListBeanX> getList() {
        return list;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setFonticon(String fonticon) {
        this.fonticon = fonticon;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setList(List<ListBeanX> list) {
        this.list = list;
    }

    /**
     * ListBeanX repeats the outer class's scalar fields one for one but is a separate class. A
     * field added to one is not picked up by the other, and nothing here copies values between the
     * two.
     */
    public static class ListBeanX implements Serializable {

        private String color;
        private String icon;
        private String fonticon;
        private long updateTime;
        private String name;
        private int catePage;
        private String id;
        private String navType;
        private int state;
        private int sort;
        private int sort2;
        private int sort3;
        private String viewPrompt;
        private int viewPermit;
        private int integral;

        public String getColor() {
            return color;
        }

        public String getIcon() {
            return icon;
        }

        public String getFonticon() {
            return fonticon;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getCatePage() {
            return catePage;
        }

        public String getNavType() {
            return navType;
        }

        public int getState() {
            return state;
        }

        public int getSort() {
            return sort;
        }

        public int getSort2() {
            return sort2;
        }

        public int getSort3() {
            return sort3;
        }

        public String getViewPrompt() {
            return viewPrompt;
        }

        public int getViewPermit() {
            return viewPermit;
        }

        public int getIntegral() {
            return integral;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setFonticon(String fonticon) {
            this.fonticon = fonticon;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setCatePage(int catePage) {
            this.catePage = catePage;
        }

        public void setNavType(String navType) {
            this.navType = navType;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSort2(int sort2) {
            this.sort2 = sort2;
        }

        public void setSort3(int sort3) {
            this.sort3 = sort3;
        }

        public void setViewPrompt(String viewPrompt) {
            this.viewPrompt = viewPrompt;
        }

        public void setViewPermit(int viewPermit) {
            this.viewPermit = viewPermit;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * ListBeanX's list is typed to ListBean, which forms the third level of the tree. Like the
         * other lists, it starts as null and is shared by reference.
         */
        private List<ListBean> list;

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * ListBean keeps only id, name, sort, catePage and updateTime from its parent's fields,
         * and adds select and a wildcard list. It has no color, icon, navType, state or permission
         * fields, so these must be read from the enclosing ListBeanX.
         */
        public static class ListBean implements Serializable {
            private String id;
            private String name;


            /**
             * Declared as List<?>, so setList accepts a list of any element type, and elements
             * come back typed only as Object. A wrong element type surfaces only when a reader
             * casts it. Java serialization of the bean fails if the list or any element is not
             * serializable.
             */
            private List<?> list;
            private int sort;
            private int catePage;
            private long updateTime;
            /**
             * select is a boolean defaulting to false, exposed through isSelect rather than
             * getSelect. It is the only boolean field in this file, and its getter and setter can
             * be called in any order, any number of times.
             */
            private boolean select;


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;

            }

            public int getCatePage() {
                return catePage;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            public List<?> getList() {
                return list;
            }

            public void setList(List<?> list) {
                this.list = list;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }

            public void setCatePage(int catePage) {
                this.catePage = catePage;
            }
        }


    }
}
