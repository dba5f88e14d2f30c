/*
 * One node of the character tree. It holds its character, a lowercased copy for case-insensitive
 * matching, an optional value, and a list of child nodes that are searched one by one.
 */
package com.appdynamics.eumcloud.util;

import java.util.ArrayList;

class MyNode<Tn> {

    private ArrayList<MyNode> children = new ArrayList<>();
    private Tn value;
    private boolean isLeaf;
    private char key;
    private char lowerCaseKey;

    MyNode() {}

    MyNode(char value) {
        this.key = value;
        this.lowerCaseKey = Character.toLowerCase(value);
    }

    boolean isLeaf() {
        return children == null || children.isEmpty();
    }

    boolean hasValue() {
        return this.value != null;
    }

    MyNode getChildNode(char caseSensitiveKey, boolean ignoreCase) {
        for(MyNode aNode : children) {
            // Parsed as (ignoreCase and a lowercase match) or an exact match, so an exact key
            // match succeeds even when ignoreCase is set.
            if  (ignoreCase && aNode.lowerCaseKey == caseSensitiveKey || aNode.key == caseSensitiveKey) {
                return aNode;
            }
        }

        return null;
    }


    MyNode addChild(char aValue) {
        for(MyNode aNode : children) {
            // Matches the exact character only, so adding "A" and "a" creates two sibling nodes.
            if(aNode.key == aValue) {
                return aNode;
            }
        }

        MyNode newNode = new MyNode(aValue);
        children.add(newNode);
        return newNode;
    }

    Tn getValue() { return value; }

    Tn setValue(Tn newValue) {
        final Tn oldValue = value;
        this.value = newValue;
        return oldValue;
    }
}
