/*
 * A PageInfo page whose items are RecordsBean rows from this package.
 */
package com.obsavio.findroom.bean;

import com.obsavio.findroom.model.PageInfo;

public class VillageBean extends PageInfo<RecordsBean> {
}
