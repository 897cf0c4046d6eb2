package com.mivaro.mobile.microshop.invite.cells;

// P11-SKELETON
public class InviteNewerCell {
}
