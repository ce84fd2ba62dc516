/*
 * Groups view resource ids into fixed arrays so a screen can reach several related views by index
 * instead of by name. The order of each array decides which view an index selects, so reordering
 * entries changes which view a given index reaches.
 */
package com.jp.knowledge.my.ids;

import com.jp.knowledge.R;

/**
 * viewId定义
 */
@SuppressWarnings("unused")
public class ViewIds {

    public static final int[] firstIds = {R.id.fragment_my_operate_one, R.id.fragment_my_operate_two, R.id.fragment_my_operate_three, R.id.fragment_my_operate_four};
    /**
     * secondIds and fourthIds use the same image, up, down order, one for the user health layout
     * and one for the organization health layout, so the same index works in both.
     */
    public static final int[] secondIds = {R.id.fragment_my_user_health_left_step_image, R.id.fragment_my_user_health_left_step_up, R.id.fragment_my_user_health_left_step_down};
    public static final int[] thirdIds = {R.id.fragment_my_user_health_left_one, R.id.fragment_my_user_health_left_two, R.id.fragment_my_user_health_left_three, R.id.fragment_my_user_health_left_four};
    public static final int[] fourthIds = {R.id.fragment_organization_health_left_step_image, R.id.fragment_organization_health_left_step_up, R.id.fragment_organization_health_left_step_down};
    /**
     * fifthIds holds three ids while thirdIds holds four, so a loop written for one of these
     * arrays must not assume the other's length.
     */
    public static final int[] fifthIds = {R.id.fragment_organization_health_left_one, R.id.fragment_organization_health_left_two, R.id.fragment_organization_health_left_three};
    /**
     * sixthIds, seventhIds and eighthIds are rows one to three of the organization right panel,
     * with four ids each, so together they form a 3×4 grid indexed by row array and then column.
     */
    public static final int[] sixthIds = {R.id.fragment_organization_health_right_one_one, R.id.fragment_organization_health_right_one_two, R.id.fragment_organization_health_right_one_three, R.id.fragment_organization_health_right_one_four};
    public static final int[] seventhIds = {R.id.fragment_organization_health_right_two_one, R.id.fragment_organization_health_right_two_two, R.id.fragment_organization_health_right_two_three, R.id.fragment_organization_health_right_two_four};
    public static final int[] eighthIds = {R.id.fragment_organization_health_right_three_one, R.id.fragment_organization_health_right_three_two, R.id.fragment_organization_health_right_three_three, R.id.fragment_organization_health_right_three_four};

}
