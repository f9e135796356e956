/*
 * Callback run when a PromptDialog button is tapped, after the sheet has closed.
 */
package cn.talrolor.core.interfaze;

import cn.talrolor.core.widget.PromptButton;

public interface PromptButtonListener {

    void onClick(PromptButton button);
}
