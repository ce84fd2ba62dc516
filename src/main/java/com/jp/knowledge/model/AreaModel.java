/*
 * Models an administrative region as a three-level tree. An AreaModel names a region and holds its
 * CityBean list, each CityBean names a city and holds its DistrictBean list, and each DistrictBean
 * carries a name and a zipcode.
 */
package com.jp.knowledge.model;

import java.util.List;

/**
 * 行政区域model
 */
public class AreaModel {

    private String name;
    /**
     * The setter keeps the passed list itself rather than a copy, so later changes to that list
     * show up here. Each list stays null until set, so callers walking the tree must check every
     * level.
     */
    private List<CityBean> city;

    public List<CityBean> getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public void setCity(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityBean {

        private String name;
        private List<DistrictBean> district;

        public List<DistrictBean> getDistrict() {
            return district;
        }

        public String getName() {
            return name;
        }

        public void setDistrict(List<DistrictBean> district) {
            this.district = district;
        }

        public void setName(String name) {
            this.name = name;
        }

        public static class DistrictBean {

            private String name;
            /**
             * zipcode is a String, so leading zeros survive where an int would drop them.
             */
            private String zipcode;


            public String getName() {
                return name;
            }

            public String getZipcode() {
                return zipcode;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setZipcode(String zipcode) {
                this.zipcode = zipcode;
            }
        }
    }
}
