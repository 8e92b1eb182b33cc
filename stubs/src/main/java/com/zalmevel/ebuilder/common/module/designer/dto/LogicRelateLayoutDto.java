package com.zalmevel.ebuilder.common.module.designer.dto;

/**
 * 替身（stand-in）：平台设计器的逻辑与布局关联 DTO；本工程只把它原样传给远程逻辑服务，不读任何字段。
 */
public class LogicRelateLayoutDto {
}
