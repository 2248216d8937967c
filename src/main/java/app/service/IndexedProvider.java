/*
 * Implements d_2 by switching on a fixed index each time get is called, and builds a fresh object
 * on every call with nothing cached. Indexes 0 to 4 give a new ThirdService through SeventhService
 * in that order. Index 5 gives an EncoderPair of a new LongEncoder and TokenEncoder. Any other
 * value, negatives included, gives a DefaultItem.
 */
package app.service;

import Bl.d_2;

import codec.LongEncoder;

import defaults.DefaultItem;

import encoding.EncoderPair;

import tokens.TokenEncoder;

public final class IndexedProvider implements d_2 {

    public final int index;

    public IndexedProvider(int index) {
        this.index = index;
    }

    @Override
    public final Object get() {
        switch (this.index) {
            case 0:
                return new ThirdService();
            case 1:
                return new FourthService();
            case 2:
                return new FifthService();
            case 3:
                return new SixthService();
            case 4:
                return new SeventhService();
            case 5:
                {
                    LongEncoder longEncoder = new LongEncoder();
                    TokenEncoder tokenEncoder = new TokenEncoder();
                    return new EncoderPair(longEncoder, tokenEncoder);
                }
            default:
                return new DefaultItem();
        }
    }
}
