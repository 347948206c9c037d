package com.xdja.pams.bims.entity;

/**
 * Person: 人员
 */
public class Person {
}
