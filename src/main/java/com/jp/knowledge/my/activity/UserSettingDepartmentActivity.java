/*
 * Reuses DepartmentManagerActivity as a picker titled 选择部门; its constants name the result extras
 * for the chosen department.
 */
package com.jp.knowledge.my.activity;

/**
 * 设置部门列表
 */
public class UserSettingDepartmentActivity extends DepartmentManagerActivity {

    public static final String SELECTED_DEPARTMENT_ID = "departmentId";
    public static final String SELECTED_DEPARTMENT_NAME = "departmentName";

    @Override
    protected void init() {
        super.init();
        topName.setText("选择部门");
    }

}
