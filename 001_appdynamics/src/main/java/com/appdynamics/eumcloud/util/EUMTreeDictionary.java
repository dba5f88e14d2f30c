/*
 * Maps string keys to values through a character tree. Each character of a word is one step down
 * from the root, and the word's value sits on the node reached by its last character. Lookups can
 * be exact, case-insensitive, or for the longest stored word that starts the given text.
 */
package com.appdynamics.eumcloud.util;

public class EUMTreeDictionary<T>{

    private MyNode<T> myDic;

    public EUMTreeDictionary()
    {
        myDic = new MyNode();
    }

    public T addWord(String myWord, T value)
    {
        if(myWord == null)
        {
            return null;
        }

        int size = myWord.length();
        MyNode<T>node = myDic;
        char aChar;

        for(int i = 0;i < size;i++)
        {
            aChar = myWord.charAt(i);
            node = node.addChild(aChar);
        }

        // Returns the value previously stored for the same word, or null if there was none. An
        // empty word stores its value on the root itself.
        return node.setValue(value);
    }

    public T find(String aWord)
    {
        if(aWord == null)
        {
            return null;
        }

        return findInternal(aWord, false);
    }

    public T findIgnoreCase(String aWord)
    {
        if(aWord == null)
        {
            return null;
        }

        // The text is lowercased first because the case-insensitive match compares each character
        // against each node's lowercased key.
        return findInternal(aWord.toLowerCase(), true);
    }


    private T findInternal(String aWord, boolean ignoreCase)
    {
        int size = aWord.length();
        MyNode<T> node = myDic;

        for(int i = 0;i < size;i++)
        {
            node = node.getChildNode(aWord.charAt(i), ignoreCase);

            if(node == null)
            {
                return null;
            }
        }

        return node.getValue();
    }

    public T findLongestWordContainedBy(String aLongWord)
    {
        if(aLongWord == null)
        {
            return null;
        }

        return findLongWordContainedByInternal(aLongWord, false);
    }

    public T findLongestWordIgnoreCaseContainedBy(String aLongWord)
    {
        if(aLongWord == null)
        {
            return null;
        }

        return findLongWordContainedByInternal(aLongWord, true);
    }

    /**
     * Walks the text from its first character and keeps the last value it meets. For example, with
     * "ab" mapped to 1 and "abcd" mapped to 2, the text "abcx" passes a, b (value 1) and c (no
     * value), then stops at x and yields 1. The root's value is never returned.
     */
    private T findLongWordContainedByInternal(String aLongWord, boolean ignoreCase)
    {
        if(ignoreCase)
        {
            aLongWord = aLongWord.toLowerCase();
        }

        int size = aLongWord.length();
        MyNode<T> node = myDic;
        T foundedValue = null;

        for(int i = 0;i < size;i++)
        {
            MyNode<T> childNode = node.getChildNode(aLongWord.charAt(i), ignoreCase);

            if(childNode == null)
            {
                break;
            }

            if(childNode.hasValue())
            {
                foundedValue = childNode.getValue();
            }

            node = childNode;
        }

        return foundedValue;
    }
}
