package com.xdja.pams.common.basecontroler;

/**
 * BaseControler: 控制器基类
 */
public class BaseControler {
}
