/*
 * Group chat model; adds nothing to ImChatModelBase beyond its id constructor.
 */
package chat.list.model

class GroupChatModel constructor(id: String = "") : ImChatModelBase(id)
