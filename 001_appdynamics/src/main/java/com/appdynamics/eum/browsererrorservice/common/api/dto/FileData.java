package com.appdynamics.eum.browsererrorservice.common.api.dto;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * A source map or source file sent to the browser error service: where it belongs (release and
 * file URL), its file name and its content.
 */
@Data
@Accessors(chain = true)
public class FileData {
    private String releaseInfoKey;
    private String fileUrl;
    private String fileName;
    private String content;
}
