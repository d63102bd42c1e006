package com.obsavio.findroom.model;

// Same user record as LoginAccountInfo.
public class UserBean extends LoginAccountInfo {
}
