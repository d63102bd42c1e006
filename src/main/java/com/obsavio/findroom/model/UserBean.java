package com.obsavio.findroom.model;

// Same user record as LoginAccountInfo; also the "user" object nested in question, answer and comment rows.
public class UserBean extends LoginAccountInfo {
}
