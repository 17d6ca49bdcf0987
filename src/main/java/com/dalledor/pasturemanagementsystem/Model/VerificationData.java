package com.dalledor.pasturemanagementsystem.Model;

/**
 * Reply to a verification code request; nothing in it is read.
 */
public class VerificationData {
}
