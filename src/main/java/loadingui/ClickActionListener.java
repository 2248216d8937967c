/*
 * Routes clicks to one of eleven behaviours picked by an integer fixed at construction, each
 * acting on the one target stored with it. Cases 0 and 1 hand work to an event channel or an
 * action handler. Cases 2 to 5 change fields and views held by the target, and the rest pass the
 * target and clicked view to static helpers on the target's class.
 */
package loadingui;

import actions.ActionHandler;
import actions.ActionModel;
import reflection.ViewModelProperty;

import cardinput.CardInputView;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import events.EnterCompanion;
import events.EventSource;

import com.google.android.material.datepicker.t_2;
import com.google.android.material.textfield.h_2;
import com.google.android.material.textfield.s_2;
import com.yandex.div.internal.widget.SelectView;
import com.yandex.div.internal.widget.SwitchView;
import com.yandex.div.internal.widget.menu.OverflowMenuWrapper;
import com.yandex.fintechsdk.features.loading.internal.presentation.LoadingFragment;

import flex.feature.document.fragment.DocumentBottomSheetFragment;
import flex.logger.view.LoggerOverlayView;

// One listener class shared by several views; the id selects the target's behaviour.
public final class ClickActionListener implements View.OnClickListener {
   public final int $r8$classId;
   public final Object f$0;

   /**
    * The target must be of the type the chosen branch casts to. A mismatch throws
    * ClassCastException on the first click, not here.
    */
   public ClickActionListener(Object timeElement, int okTitleId) {
      this.$r8$classId = okTitleId;
      super();
      this.f$0 = timeElement;
   }

   @Override
   public final void onClick(View view) {
      switch(this.$r8$classId) {
      case 0:
         // Sends EnterCompanion on the host's event channel. The cast passes only if the
         // fragment's view-model value is an EventDispatchAction.
         LoadingFragment loadingFragment = (LoadingFragment)this.f$0;
         ViewModelProperty[] delegatedProperties = LoadingFragment.$$delegatedProperties;
         ((EventSource)((EventDispatchAction)loadingFragment.viewModel.getValue()).host.eventSource).events.send(EnterCompanion.INSTANCE);
         break;
      case 1:
         CardInputView cardInputView = (CardInputView)this.f$0;
         ActionModel action = cardInputView.actionState.action;
         // The click is ignored unless both a pending action and a handler are set.
         if (action != null) {
            ActionHandler actionHandler = cardInputView.actionHandler;
            if (actionHandler != null) {
               actionHandler.handleAction(action);
            }
         }
         break;
      case 2:
         t_2 datePicker = (t_2)this.f$0;
         // m and l run after y is toggled and n is flipped, so they see the updated values.
         datePicker.A.setEnabled(datePicker.i().F());
         datePicker.y.toggle();
         // 1 becomes 0, and any other value, including 0, becomes 1.
         datePicker.n = datePicker.n == 1 ? 0 : 1;
         datePicker.m(datePicker.y);
         datePicker.l();
         break;
      case 3:
         com.google.android.material.textfield.c_2 clearTextDelegate = (com.google.android.material.textfield.c_2)this.f$0;
         EditText editText = clearTextDelegate.i;
         // Without an EditText the click does nothing. With one, any text is cleared, and q runs
         // whether or not the Editable was null.
         if (editText != null) {
            Editable text = editText.getText();
            if (text != null) {
               text.clear();
            }

            clearTextDelegate.q();
         }
         break;
      case 4:
         ((h_2)this.f$0).u();
         break;
      case 5:
         s_2 passwordDelegate = (s_2)this.f$0;
         TextView textView = passwordDelegate.f;
         if (textView != null) {
            // The selection end is read before the transformation swap and set back afterwards. A
            // value of -1, meaning no selection, is not restored.
            int selectionEnd = textView.getSelectionEnd();
            TextView currentTextView = passwordDelegate.f;
            // A password transformation is removed, and any other method, or none, is replaced by
            // the password transformation, so each click toggles masking.
            if (currentTextView != null && currentTextView.getTransformationMethod() instanceof PasswordTransformationMethod) {
               passwordDelegate.f.setTransformationMethod(null);
            } else {
               passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            if (selectionEnd >= 0) {
               passwordDelegate.f.setSelection(selectionEnd);
            }

            passwordDelegate.q();
         }
         break;
      case 6:
         SelectView.$r8$lambda$kIwu3Rfe3234Hz8928LsfiWiUkI((SelectView)this.f$0, view);
         break;
      case 7:
         SwitchView.$r8$lambda$DeMHBMBlQWcPWHDuFomTXj9V4nc((SwitchView)this.f$0, view);
         break;
      case 8:
         OverflowMenuWrapper.$r8$lambda$DPFSFnZTSPAlrG_F8oLQ4AXvzUk((OverflowMenuWrapper)this.f$0, view);
         break;
      case 9:
         DocumentBottomSheetFragment.$r8$lambda$skvC3A8GEsHwqaFjFPr08C3dVa8((DocumentBottomSheetFragment)this.f$0, view);
         break;
      // Any id other than 0 through 9 ends up here.
      default:
         LoggerOverlayView.$r8$lambda$7bfXIsaVXaL_LL6X9dtXLFFebeg((LoggerOverlayView)this.f$0, view);
      }

   }
}
