package com.obsavio.findroom.adapter;

// Field type only: no caller constructs or uses it.
public class GirdDropDownAdapter {
}
