/*
 * Callback contract for viewer commands. Senders pass one of the ACTION_ codes, numbered
 * consecutively from 1000, with an optional value object. ViewerEditorIconMenu sends the save-as,
 * delete, add-node and show/hide invisible-elements codes through the one-argument form.
 */
package com.bravoria.rpw.processviewer;

public interface IViewerActionListener {
  final int ACTION_NEW_VIEW                  = 1000;
  final int ACTION_SAVE_VIEW                 = 1001;
  final int ACTION_SAVE_VIEW_AS              = 1002;
  final int ACTION_DELETE_VIEW               = 1003;
  final int ACTION_ADD_NEW_NODE              = 1004;
  final int ACTION_ADD_FROM_DEFAULT          = 1005;
  final int ACTION_SYNCHRONIZE_VIEW          = 1006;
  final int ACTION_SHOW_ALL_VIEWS            = 1007;
  final int ACTION_SHOW_SINGLE_VIEW          = 1008;
  final int ACTION_SELECT_NODE               = 1009;
  final int ACTION_SHOW_INVISIBLE_ELEMENTS   = 1010;
  final int ACTION_HIDE_INVISIBLE_ELEMENTS   = 1011;
  void handleAction(int action);
  void handleAction(int action, Object value);
}
