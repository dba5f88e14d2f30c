/*
 * Bean holding a source file excerpt: two file names, a code string, a highlighted line number, a
 * starting line number and the isGeneratedFromSourcesContent flag. Jackson can build it through
 * the no-argument constructor and the setters. The six-argument constructor sets every field in
 * one call.
 */
package com.appdynamics.eum.browsererrorservice.sourcemap.api.dto.debug;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra fields in the
 * input do not stop it from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SourceFileDetail {
    private String sourceFileName;
    private String userMachineSourceFileName;
    private String code;
    /**
     * Both line numbers are nullable Integers, and nothing here checks that the highlighted line
     * falls inside the code text.
     */
    private Integer highlightedLineNumber;
    private Integer startingLineNumber;
    /**
     * This is a primitive, so a JSON document without the property leaves it false.
     */
    private boolean isGeneratedFromSourcesContent;

    public SourceFileDetail() {
    }

    public SourceFileDetail(String sourceFileName, String userMachineSourceFileName, String code,
                            Integer highlightedLineNumber, Integer startingLineNumber, boolean isGeneratedFromSourcesContent) {
        this.sourceFileName = sourceFileName;
        this.userMachineSourceFileName = userMachineSourceFileName;
        this.code = code;
        this.highlightedLineNumber = highlightedLineNumber;
        this.startingLineNumber = startingLineNumber;
        this.isGeneratedFromSourcesContent = isGeneratedFromSourcesContent;
    }

    public String getSourceFileName() {
        return sourceFileName;
    }

    public void setSourceFileName(String sourceFileName) {
        this.sourceFileName = sourceFileName;
    }

    public String getUserMachineSourceFileName() {
        return userMachineSourceFileName;
    }

    public void setUserMachineSourceFileName(String userMachineSourceFileName) {
        this.userMachineSourceFileName = userMachineSourceFileName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getHighlightedLineNumber() {
        return highlightedLineNumber;
    }

    public void setHighlightedLineNumber(Integer highlightedLineNumber) {
        this.highlightedLineNumber = highlightedLineNumber;
    }

    public Integer getStartingLineNumber() {
        return startingLineNumber;
    }

    public void setStartingLineNumber(Integer startingLineNumber) {
        this.startingLineNumber = startingLineNumber;
    }

    /**
     * Because the getter and setter are named getIs and setIs, Jackson uses the property name
     * isGeneratedFromSourcesContent; renaming either method changes the JSON key.
     */
    public boolean getIsGeneratedFromSourcesContent() {
        return isGeneratedFromSourcesContent;
    }

    public void setIsGeneratedFromSourcesContent(boolean isGeneratedFromSourcesContent) {
        this.isGeneratedFromSourcesContent = isGeneratedFromSourcesContent;
    }

    @Override
    public String toString() {
        return "SourceFileDetail{" +
                "sourceFileName='" + sourceFileName + '\'' +
                ", userMachineSourceFileName='" + userMachineSourceFileName + '\'' +
                ", code='" + code + '\'' +
                ", highlightedLineNumber=" + highlightedLineNumber +
                ", startingLineNumber=" + startingLineNumber +
                ", isGeneratedFromSourcesContent=" + isGeneratedFromSourcesContent +
                '}';
    }
}
