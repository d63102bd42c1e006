package com.obsavio.findroom.bean;

// Same /region/area rows as CityAreaBean.
public class CountryBean extends CityAreaBean {
}
