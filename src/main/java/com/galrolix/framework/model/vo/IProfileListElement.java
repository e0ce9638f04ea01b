package com.galrolix.framework.model.vo;

/** An element of a ProfileList: a profile item or a section header. */
public interface IProfileListElement {
}
