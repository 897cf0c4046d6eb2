/*
 * Abstract ICardManager base with an empty nested CodeLoadListener interface and no behavior of
 * its own.
 */
package com.mivaro.mobile.microshop.share.manager;

public abstract class CardManager implements ICardManager {

    public interface CodeLoadListener{
    }

}
