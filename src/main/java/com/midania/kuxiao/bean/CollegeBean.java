/*
 * Holds one department's id and name, plus the id of its school. The school id can be set but has
 * no getter here.
 */
package com.midania.kuxiao.bean;

/**
 * 院系
 */
public class CollegeBean {
    private String schoolId;
    private String dep_id;
    private String dep_name;

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getDep_id() {
        return dep_id;
    }

    public void setDep_id(String dep_id) {
        this.dep_id = dep_id;
    }

    public String getDep_name() {
        return dep_name;
    }

    public void setDep_name(String dep_name) {
        this.dep_name = dep_name;
    }
}
