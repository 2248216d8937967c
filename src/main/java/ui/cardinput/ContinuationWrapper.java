/*
 * Continuation object for CardInputPresenter.validate that re-enters validate when resumed.
 */
package ui.cardinput;

public final class ContinuationWrapper extends Cn.c_2 {
    public Object result;
    public int label;
    public final CardInputPresenter owner;

    public ContinuationWrapper(CardInputPresenter cardInputPresenter, Cn.c_2 continuation) {
        super(continuation);
        this.owner = cardInputPresenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label and returns validate's result directly, including any
        // suspension marker.
        this.label |= Integer.MIN_VALUE;
        return this.owner.validate(this);
    }
}
