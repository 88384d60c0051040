/*
 * Serializable Lombok bean holding an upload url and an identify string; getUploadUrlAndIdentify
 * returns it.
 */
package com.torbenia.api.result.common;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class FileUploadAddrAndVerificationCode implements Serializable {

    private static final long serialVersionUID = 1925348806114839427L;

    private String url;
    private String identify;
}
